// Stand-in for the barcode scanner plugin's analyzer: it owns the scan controller and sends each frame's outcome to the Flutter side.
package scanner;

import app.media.MainTaskRunnable;

import reply.ReplyData;
import tasks.PendingTask;

public class AnalysisCallback implements PendingTask.Callback {
    public final ScanController controller;

    public AnalysisCallback(ScanController controller) {
        this.controller = controller;
    }

    /** Sends each code found (a list of ReplyData) to the results stream; runs on the main thread. */
    @Override
    public void onSuccess(Object result) {
        for (Object code : (Iterable<?>) result) {
            // Any kind above 28 is MainTaskRunnable's default: an encoded ReplyData to a ScanStreamHandler.
            new MainTaskRunnable(controller.results, (ReplyData) code, 29).run();
        }
    }

    /** Sends the failure's message to the events stream; runs on the main thread. */
    @Override
    public void onFailure(Exception error) {
        new MainTaskRunnable(controller.events, error.getMessage(), 28).run();
    }
}
