/*
 * Runnable that reports a failed print test back through reply. It passes a failure map with code
 * TEST_FAILED to reply's success method, so the caller receives a normal result instead of an
 * error. The message is appended to a fixed prefix.
 */
package app.channel;

import com.drmasnavi.yasnapda.MainActivity;

import H3.p;

public final class ErrorReply implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String message;
    public final p reply;

    public ErrorReply(p resultSink, MainActivity mainActivity, String message, int kind) {
        this.kind = kind;
        this.reply = resultSink;
        this.activity = mainActivity;
        this.message = message;
    }

    @Override
    public final void run() {
        p resultSink = this.reply;
        String message = this.message;
        // Kind 0 and every other value build the identical reply; the activity field is not read
        // here.
        switch (this.kind) {
            case 0: {
                resultSink.success(MainActivity.resultMap("خطا در ارسال تست چاپ: " + message, "TEST_FAILED", false));
                break;
            }
            default: {
                resultSink.success(MainActivity.resultMap("خطا در ارسال تست چاپ: " + message, "TEST_FAILED", false));
                break;
            }
        }
    }
}
