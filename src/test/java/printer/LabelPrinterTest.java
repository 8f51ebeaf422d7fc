/*
 * Tests the label-printer configuration and print jobs against a c0_2 printer built over a
 * settings map; the tests inspect its settings and written bytes. PrinterConfig is read from
 * printer settings, built from a map and written back. File and text jobs, result reports and a
 * main-thread task answer through a ResultSink that stores each reply in the static answers list.
 * The proxy test checks pause settings and the reset command written to the printer.
 */
package printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.camera.core.impl.c0_2;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import plugin.PrinterCallback;
import result.ResultPayload;

@RunWith(RobolectricTestRunner.class)
public class LabelPrinterTest {
    // Each field, then the printer setting it is read from; the writable ones start at index 12.
    static final String[] FIELDS = {"printerModelName", "ip.dhcp.vendor_class_id",
            "deviceFriendlyName", "device.friendly_name", "firmware", "appl.name",
            "linkOSVersion", "appl.link_os_version", "printerDpi", "head.resolution.in_dpi",
            "printHeadResolution", "device.printhead.resolution", "darkness", "print.tone",
            "printSpeed", "media.speed", "tearOff", "ezpl.tear_off", "mediaType", "ezpl.media_type",
            "printMethod", "ezpl.print_method", "printWidth", "ezpl.print_width",
            "labelLength", "zpl.label_length", "labelLengthMax", "ezpl.label_length_max",
            "zplMode", "zpl.zpl_mode", "powerUpAction", "ezpl.power_up_action",
            "headCloseAction", "ezpl.head_close_action", "labelTop", "zpl.label_top",
            "leftPosition", "zpl.left_position", "printMode", "ezpl.print_mode",
            "reprintMode", "ezpl.reprint_mode", "virtualDevice", "apl.enable"};

    /**
     * Shared by every test; recorder() clears it, so each test must call recorder() before
     * checking answers.
     */
    static List<Object> answers = new ArrayList<>();

    /**
     * Successes record the result object; errors record "code message details" as one string;
     * notImplemented records nothing.
     */
    static channel.ResultSink recorder() {
        answers.clear();
        return new embedding.ResultSink() {
            public void success(Object r) { answers.add(r); }
            public void error(String c, String m, Object d) { answers.add(c + " " + m + " " + d); }
            public void notImplemented() { }
        };
    }

    /**
     * Reads the public PrinterConfig field named at FIELDS[i] by reflection.
     */
    static Object field(PrinterConfig config, int i) throws Exception {
        return PrinterConfig.class.getField(FIELDS[i]).get(config);
    }

    @Test
    public void settingsAreReadBuiltFromMapAndWritten() throws Exception {
        Map<String, String> settings = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        // Even i walks field names: each printer setting gets "v"+i, and each map entry keyed by
        // field name gets the integer i, except index 10, whose map key is
        // devicePrintHeadResolution.
        for (int i = 0; i < FIELDS.length; i += 2) {
            settings.put(FIELDS[i + 1], "v" + i);
            map.put(i == 10 ? "devicePrintHeadResolution" : FIELDS[i], i);
        }
        PrinterConfig read = PrinterConfig.parseConfig(new c0_2(settings));
        PrinterConfig built = new PrinterConfig(map);
        for (int i = 0; i < FIELDS.length; i += 2) {
            assertEquals(FIELDS[i], "v" + i, field(read, i));
            // A map-built config stores values as strings, so darkness at index 12 is "12".
            assertEquals(FIELDS[i], "" + i, field(built, i));
        }

        read.darkness = "30";
        read.virtualDevice = "pdf";
        // An empty speed is not written, which is why media.speed is removed from the expected
        // settings below.
        read.printSpeed = "";
        c0_2 blank = new c0_2(new HashMap<>());
        read.writeSettings(blank);
        Map<String, String> expected = new HashMap<>();
        // Only the writable fields from index 12 are expected back, e.g. darkness "30" under
        // print.tone and virtualDevice "pdf" under apl.enable.
        for (int i = 12; i < FIELDS.length; i += 2) {
            expected.put(FIELDS[i + 1], "" + field(read, i));
        }
        expected.remove("media.speed");
        assertEquals(expected, blank.settings);
    }

    @Test
    public void fileAndTextReachThePrinterAndAMissingFileIsAnError() throws Exception {
        c0_2 printer = new c0_2(new HashMap<>());
        PrinterCallback callback = new PrinterCallback(printer, recorder());
        File file = File.createTempFile("label", ".zpl");
        Files.write(file.toPath(), "^XA^FDfile^XZ".getBytes());
        // With last argument 0 the string is a file path; with 1, as two lines below, the string
        // itself is sent as label text.
        new FileWriteTask(callback, file.getPath(), "label", null, 0).run();
        new FileWriteTask(callback, "/none", "lost", null, 0).run();
        new FileWriteTask(callback, "^XA^FDمتن^XZ", "text", null, 1).run();
        // Results are checked after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("^XA^FDfile^XZ^XA^FDمتن^XZ",
                printer.written.toString("UTF-8").replaceAll("! U1 .*\r\n", ""));
        // The missing file is reported as an error whose code is EXCEPTION, whose message names
        // the path, and whose details are the payload map.
        assertEquals(Arrays.asList(new ResultPayload(PrintResult.SUCCESS, "label").toMap(),
                "EXCEPTION The file: /none doesn't exist "
                        + new ResultPayload(PrintResult.EXCEPTION, "The file: /none doesn't exist").toMap(),
                new ResultPayload(PrintResult.SUCCESS, "text").toMap()), answers);
    }

    @Test
    public void resultsAreReportedByMode() {
        PrinterCallback callback = new PrinterCallback(null, recorder());
        ResultPayload done = new ResultPayload(PrintResult.SUCCESS, "m");
        ResultPayload rebooted = new ResultPayload(PrintResult.PRINTER_REBOOTED, "r");
        // Mode 3 reports even a SUCCESS payload as error PRINTER_ERROR, mode 7 reports error
        // PRINTER_REBOOTED, and mode 0 answers success with the payload map.
        new ResultReporter(callback, done, 3).run();
        new ResultReporter(callback, rebooted, 7).run();
        new ResultReporter(callback, done, 0).run();
        assertEquals(Arrays.asList("PRINTER_ERROR m " + done.toMap(),
                "PRINTER_REBOOTED r " + rebooted.toMap(), done.toMap()), answers);

        // Mode 10 answers success, not error, with a map whose result is PRINTER_REBOOTED and
        // whose details status is NO_CONNECTION; it lands at index 3.
        new app.media.MainTaskRunnable(new callback.PrinterCallback(null,
                new reply.ResultSink((embedding.ResultSink) callback.sink)), "gone", 10).run();
        Map<?, ?> lost = (Map<?, ?>) answers.get(3);
        assertEquals("PRINTER_REBOOTED", lost.get("result"));
        assertEquals("NO_CONNECTION", ((Map<?, ?>) lost.get("details")).get("status"));
    }

    @Test
    public void proxyPausesResumesAndResetsThePrinter() {
        c0_2 printer = new c0_2(new HashMap<>());
        printer.d();
        app.proxy.ProxyHandler proxy = new app.proxy.ProxyHandler(printer, 0);
        proxy.C();
        assertEquals("1", printer.settings.get("device.pause"));
        proxy.t();
        assertEquals("0", printer.settings.get("device.pause"));
        // The written text must end with the do "device.reset" command line after the two prefix
        // constants.
        proxy.reset();
        assertFalse(printer.c);
        assertEquals(q3.a_2.c + q3.a_2.d + "! U1 do \"device.reset\" \"\"\r\n",
                printer.written.toString());
    }
}
