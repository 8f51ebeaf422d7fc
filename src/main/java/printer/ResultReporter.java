/*
 * Runnable that delivers a ResultPayload, converted with toMap, to the ResultSink held in the sink
 * field of a PrinterCallback. The mode decides whether it reports success with the map, or an
 * error with a code, the payload message and the map.
 */
package printer;

import result.ResultPayload;

import plugin.PrinterCallback;

import channel.ResultSink;

import java.util.HashMap;

public final class ResultReporter implements Runnable {
    public final ResultPayload payload;
    public final PrinterCallback receiver;
    /**
     * Modes 0, 1, 2, 4, 5 and 6 send success. Mode 3 sends an error coded PRINTER_ERROR. Mode 7
     * and any other value send an error coded with the name of the payload result.
     */
    public final int mode;
    public ResultReporter( PrinterCallback receiver, ResultPayload payload, int mode) {

        this.mode = mode;
      this.receiver = receiver;

        this.payload = payload;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0:
                PrinterCallback callback = this.receiver;
                HashMap map = this.payload.toMap();
                ((ResultSink) callback.sink).success(map);
                break;
            case 1:
                callback = this.receiver;
                map = this.payload.toMap();
                ((ResultSink) callback.sink).success(map);
                break;
            case 2:
                callback = this.receiver;
                map = this.payload.toMap();
                ((ResultSink) callback.sink).success(map);
                break;
            case 3:
                callback = this.receiver;
                map = this.payload.toMap();
                ((ResultSink) callback.sink).error(PrintResult.PRINTER_ERROR.name(), (String) this.payload.message, map);
               break;
            case 4:
                callback = this.receiver;
                map = this.payload.toMap();
                ((ResultSink) callback.sink).success(map);
                break;
            case 5:
                callback = this.receiver;
                map = this.payload.toMap();
                ((ResultSink) callback.sink).success(map);
                break;
            case 6:
                callback = this.receiver;
                map = this.payload.toMap();
                ((ResultSink) callback.sink).success(map);
                break;
            case 7: {
                callback = this.receiver;

                // payload.result must be a non-null PrintResult. Otherwise the cast or name()
                // throws before anything is sent.
                String code = ((PrintResult) this.payload.result).name();

                map = this.payload.toMap();
                ((ResultSink) callback.sink).error(code, (String) this.payload.message, map);
            }
            break;
            // The default behaves like mode 7, so an unrecognised mode reports an error instead of
            // success.
            default: {
                callback = this.receiver;

                String code = ((PrintResult) this.payload.result).name();

                map = this.payload.toMap();
                ((ResultSink) callback.sink).error(code, (String) this.payload.message, map);
            }
        }
    }

}
