// Stand-in for the label printer plugin's send call: streams go to the printer, the outcome to Flutter.
package plugin;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.impl.c0_2;

import printer.PrintResult;
import printer.ResultReporter;
import result.ResultPayload;

import java.io.InputStream;

/**
 * Sends a stream to the printer and answers the call's sink on the main thread through
 * ResultReporter: success (mode 0), a paused printer (mode 3) or an exception (mode 7).
 */
public class PrinterCallback {
    public final c0_2 connection;
    public final Object sink;

    public PrinterCallback(c0_2 connection, channel.ResultSink sink) {
        this.connection = connection;
        this.sink = sink;
    }

    /**
     * checkReady refuses to send to a paused printer. The name is the success message; extra is
     * not used by this send.
     */
    public void processStream(InputStream in, String name, Integer extra, boolean checkReady) {
        try {
            if (!connection.c) {
                connection.d();
            }
            if (checkReady && "1".equals(util.PrinterCommands.getProperty(connection, "device.pause"))) {
                report(new ResultPayload(PrintResult.PRINTER_ERROR, "Printer is paused"), 3);
                return;
            }
            byte[] bytes = in.readAllBytes();
            in.close();
            connection.j(bytes, bytes.length);
            report(new ResultPayload(PrintResult.SUCCESS, name), 0);
        } catch (Exception e) {
            reportError(e, null);
        }
    }

    /** Reports an error coded EXCEPTION, with the message given or else the exception's own. */
    public void reportError(Exception e, String message) {
        report(new ResultPayload(PrintResult.EXCEPTION, message != null ? message : e.getMessage()), 7);
    }

    private void report(ResultPayload payload, int mode) {
        new Handler(Looper.getMainLooper()).post(new ResultReporter(this, payload, mode));
    }
}
