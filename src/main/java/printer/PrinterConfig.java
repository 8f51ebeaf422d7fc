/*
 * Holds printer identity and settings as strings. A config is filled either from a map keyed by
 * field name or from named properties read off a c0_2 session with PrinterCommands.getProperty.
 * The six identity fields are final and set once by the six-argument constructor. writeSettings
 * sends each non-empty settings field back to the session with PrinterCommands.setProperty, except
 * virtualDevice, which goes through AplCommands.setApl. Both session methods first call d() on the
 * session when its c flag is false, and both print and swallow any exception.
 */
package printer;

import util.AplCommands;

import util.PrinterCommands;

import androidx.camera.core.impl.c0_2;

import java.util.HashMap;
import java.util.Map;

public final class PrinterConfig {
    public final String firmware;
    public final String deviceFriendlyName;

    /**
     * The settings fields are mutable so that parseConfig can fill them after construction and
     * callers can change them before calling writeSettings.
     */
    public String darkness;
    public String mediaType;
    public String printMethod;
    public final String printHeadResolution;
    public final String printerDpi;
    public String printWidth;
    public final String printerModelName;
    public String tearOff;
    public final String linkOSVersion;
    public String printSpeed;

    public String headCloseAction;
    public String labelLength;
    public String labelLengthMax;
    public String powerUpAction;

    public String zplMode;

    public String labelTop;
    public String leftPosition;
    public String printMode;
    public String reprintMode;
    public String virtualDevice;


    /**
     * Reads every field from the map under its own field name, except printHeadResolution, which
     * comes from the key devicePrintHeadResolution. A null map leaves all fields null.
     */
    public PrinterConfig(Map map) {
        this(
                map != null ? stringOrNull(map.get("printerModelName")) : null,
                map != null ? stringOrNull(map.get("deviceFriendlyName")) : null,
                map != null ? stringOrNull(map.get("firmware")) : null,
                map != null ? stringOrNull(map.get("linkOSVersion")) : null,
                map != null ? stringOrNull(map.get("printerDpi")) : null,
                map != null ? stringOrNull(map.get("devicePrintHeadResolution")) : null
        );

        // The identity fields were already resolved by the ternaries above, because this() has to
        // come first. Swapping in an empty map lets the settings lookups below skip null checks.
        if (map == null) map = new HashMap();

        darkness = stringOrNull(map.get("darkness"));

        printSpeed = stringOrNull(map.get("printSpeed"));

        tearOff = stringOrNull(map.get("tearOff"));

        mediaType = stringOrNull(map.get("mediaType"));
        printMethod = stringOrNull(map.get("printMethod"));
        printWidth = stringOrNull(map.get("printWidth"));
        labelLength = stringOrNull(map.get("labelLength"));
        labelLengthMax = stringOrNull(map.get("labelLengthMax"));
        zplMode = stringOrNull(map.get("zplMode"));
        powerUpAction = stringOrNull(map.get("powerUpAction"));
        headCloseAction = stringOrNull(map.get("headCloseAction"));
        labelTop = stringOrNull(map.get("labelTop"));
        leftPosition = stringOrNull(map.get("leftPosition"));
        printMode = stringOrNull(map.get("printMode"));
        reprintMode = stringOrNull(map.get("reprintMode"));
        virtualDevice = stringOrNull(map.get("virtualDevice"));
    }

    /**
     * Null stays null, and any other object becomes its String.valueOf text; for example, the
     * number 203 becomes "203". Absent map keys therefore leave fields null, and writeSettings
     * skips them.
     */
    public static String stringOrNull(Object object) {
        return object != null ? String.valueOf(object) : null;
    }

    /**
     * Sets only the identity fields, so every settings field starts out null.
     */
    public PrinterConfig(String printerModelName,
                          String deviceFriendlyName,
                          String firmware,
                          String linkOSVersion,
                          String printerDpi,
                          String printHeadResolution
    ) {
        this.printerModelName = printerModelName;
        this.deviceFriendlyName = deviceFriendlyName;
        this.firmware = firmware;
        this.linkOSVersion = linkOSVersion;
        this.printerDpi = printerDpi;
        this.printHeadResolution = printHeadResolution;
    }

    /**
     * Returns null if an exception occurs before the identity constructor call completes. If a
     * later read fails, it returns a config with the settings read so far set and the rest left
     * null.
     */
    public static PrinterConfig parseConfig(c0_2 printerSession) {
        PrinterConfig printerConfig = null;
        try {
            // Open the session first if it is not connected yet
            if (!printerSession.c) {
                printerSession.d();
            }

            // The argument order matches the six-argument constructor. The model name comes from
            // ip.dhcp.vendor_class_id and the firmware from appl.name.
            printerConfig = new PrinterConfig(
                    PrinterCommands.getProperty(printerSession, "ip.dhcp.vendor_class_id"),
                    PrinterCommands.getProperty(printerSession, "device.friendly_name"),
                    PrinterCommands.getProperty(printerSession, "appl.name"),
                    PrinterCommands.getProperty(printerSession, "appl.link_os_version"),
                    PrinterCommands.getProperty(printerSession, "head.resolution.in_dpi"),
                    PrinterCommands.getProperty(printerSession, "device.printhead.resolution")
            );

            // Every setting except virtualDevice is read from the same key that writeSettings
            // writes it to, so a parsed config can be written back with the same keys.
            printerConfig.darkness = PrinterCommands.getProperty(printerSession, "print.tone");

            printerConfig.printSpeed = PrinterCommands.getProperty(printerSession, "media.speed");

            printerConfig.tearOff = PrinterCommands.getProperty(printerSession, "ezpl.tear_off");

            printerConfig.mediaType = PrinterCommands.getProperty(printerSession, "ezpl.media_type");

            printerConfig.printMethod = PrinterCommands.getProperty(printerSession, "ezpl.print_method");
            printerConfig.printWidth = PrinterCommands.getProperty(printerSession, "ezpl.print_width");
            printerConfig.labelLength = PrinterCommands.getProperty(printerSession, "zpl.label_length");
            printerConfig.labelLengthMax = PrinterCommands.getProperty(printerSession, "ezpl.label_length_max");
            printerConfig.zplMode = PrinterCommands.getProperty(printerSession, "zpl.zpl_mode");
            printerConfig.powerUpAction = PrinterCommands.getProperty(printerSession, "ezpl.power_up_action");
            printerConfig.headCloseAction = PrinterCommands.getProperty(printerSession, "ezpl.head_close_action");
            printerConfig.labelTop = PrinterCommands.getProperty(printerSession, "zpl.label_top");
            printerConfig.leftPosition = PrinterCommands.getProperty(printerSession, "zpl.left_position");
            printerConfig.printMode = PrinterCommands.getProperty(printerSession, "ezpl.print_mode");
            printerConfig.reprintMode = PrinterCommands.getProperty(printerSession, "ezpl.reprint_mode");


            // virtualDevice is read from apl.enable, but it is written back through
            // AplCommands.setApl instead of setProperty.
            printerConfig.virtualDevice = PrinterCommands.getProperty(printerSession, "apl.enable");

            return printerConfig;
        } catch (Exception e) {
            // The failure is only printed, so the caller gets null or a partly filled config and
            // never an exception.
            e.printStackTrace();
            return printerConfig;
        }
    }

    /**
     * Writes settings in field order and never writes the identity fields. An exception from any
     * write stops the writes that follow and is only printed, so the settings already written stay
     * applied.
     */
    public void writeSettings(c0_2 printerSession) {
        try {
            // Open the session first if it is not connected yet
            if (!printerSession.c) {
                printerSession.d();
            }
            // Empty strings count as unset, so a config built from a map with blank values leaves
            // those printer settings untouched.
            if (darkness != null && !darkness.isEmpty()) {
                PrinterCommands.setProperty("print.tone", darkness, printerSession);
            }

            if (printSpeed != null && !printSpeed.isEmpty()) {
                PrinterCommands.setProperty("media.speed", printSpeed, printerSession);
            }

            if (tearOff != null && !tearOff.isEmpty()) {
                PrinterCommands.setProperty("ezpl.tear_off", tearOff, printerSession);
            }

            if (mediaType != null && !mediaType.isEmpty()) {
                PrinterCommands.setProperty("ezpl.media_type", mediaType, printerSession);
            }

            if (printMethod != null && !printMethod.isEmpty()) {
                PrinterCommands.setProperty("ezpl.print_method", printMethod, printerSession);
            }

            if (printWidth != null && !printWidth.isEmpty()) {
                PrinterCommands.setProperty("ezpl.print_width", printWidth, printerSession);
            }

            if (labelLength != null && !labelLength.isEmpty()) {
                PrinterCommands.setProperty("zpl.label_length", labelLength, printerSession);
            }

            if (labelLengthMax != null && !labelLengthMax.isEmpty()) {
                PrinterCommands.setProperty("ezpl.label_length_max", labelLengthMax, printerSession);
            }

            if (zplMode != null && !zplMode.isEmpty()) {
                PrinterCommands.setProperty("zpl.zpl_mode", zplMode, printerSession);
            }

            if (powerUpAction != null && !powerUpAction.isEmpty()) {
                PrinterCommands.setProperty("ezpl.power_up_action", powerUpAction, printerSession);
            }

            if (headCloseAction != null && !headCloseAction.isEmpty()) {
                PrinterCommands.setProperty("ezpl.head_close_action", headCloseAction, printerSession);
            }

            if (labelTop != null && !labelTop.isEmpty()) {
                PrinterCommands.setProperty("zpl.label_top", labelTop, printerSession);
            }

            if (leftPosition != null && !leftPosition.isEmpty()) {
                PrinterCommands.setProperty("zpl.left_position", leftPosition, printerSession);
            }

            if (printMode != null && !printMode.isEmpty()) {
                PrinterCommands.setProperty("ezpl.print_mode", printMode, printerSession);
            }

            if (reprintMode != null && !reprintMode.isEmpty()) {
                PrinterCommands.setProperty("ezpl.reprint_mode", reprintMode, printerSession);
            }

            if (virtualDevice != null && !virtualDevice.isEmpty()) {
                // This setting is written last, and through AplCommands instead of a property key.
                AplCommands.setApl(printerSession, virtualDevice);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
