/*
 * Runnable that hands a prepared result map to reply's success method; PrintJob posts it to the UI
 * thread with runOnUiThread.
 */
package app.channel;

import H3.p;

import java.util.Map;

public final class SuccessReply implements Runnable {
    public final int kind;
    public final p reply;
    public final Map result;

    public SuccessReply(p resultSink, Map map, int kind) {
        this.kind = kind;
        this.reply = resultSink;
        this.result = map;
    }

    @Override
    public final void run() {
        Map map = this.result;
        p resultSink = this.reply;
        // All kinds, 0 to 2 and the default, make the same call; the kind value, 0 to 3 from
        // PrintJob, does not change the result.
        switch (this.kind) {
            case 0: {
                resultSink.success(map);
                break;
            }
            case 1: {
                resultSink.success(map);
                break;
            }
            case 2: {
                resultSink.success(map);
                break;
            }
            default: {
                resultSink.success(map);
                break;
            }
        }
    }
}
