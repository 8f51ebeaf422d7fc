// Stand-in for the label printer SDK's setting commands: SGD getvar and setvar over a connection.
package util;

import androidx.camera.core.impl.c0_2;

import java.nio.charset.StandardCharsets;

/**
 * Reads and writes one printer setting with an SGD line.
 */
public final class PrinterCommands {
    private PrinterCommands() {
    }

    /** The setting's value, without the quotes the printer answers with; "" when the printer has none. */
    public static String getProperty(c0_2 connection, String key) {
        send(connection, "! U1 getvar \"" + key + "\"\r\n");
        String reply = connection.read();
        return reply.length() >= 2 ? reply.substring(1, reply.length() - 1) : reply;
    }

    public static void setProperty(String key, String value, c0_2 connection) {
        send(connection, "! U1 setvar \"" + key + "\" \"" + value + "\"\r\n");
    }

    /** Writes one command line to the printer. */
    public static void send(c0_2 connection, String command) {
        byte[] bytes = command.getBytes(StandardCharsets.UTF_8);
        connection.j(bytes, bytes.length);
    }
}
