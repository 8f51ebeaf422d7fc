// Stand-in for the label printer SDK's SGD "do" command.
package M1;

import androidx.camera.core.impl.c0_2;

import util.PrinterCommands;

/**
 * Asks the printer to perform an action, such as device.reset.
 */
public final class H7 {
    private H7() {
    }

    public static void b(String action, String value, c0_2 connection) {
        PrinterCommands.send(connection, "! U1 do \"" + action + "\" \"" + value + "\"\r\n");
    }
}
