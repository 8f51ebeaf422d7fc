// Stand-in for the label printer SDK's virtual-device (APL) command.
package util;

import androidx.camera.core.impl.c0_2;

/**
 * Chooses the printer's virtual device, held in its apl.enable setting.
 */
public final class AplCommands {
    private AplCommands() {
    }

    public static void setApl(c0_2 connection, String virtualDevice) {
        PrinterCommands.setProperty("apl.enable", virtualDevice, connection);
    }
}
