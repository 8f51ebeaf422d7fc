// Stand-in for the task library's task: the outcome of a detector's work, handed to listeners and callbacks.
package tasks;

import java.util.concurrent.Executor;

/** A finished task: it holds a result or the failure that stopped it. */
public class PendingTask {
    /** Told the result of a task that succeeded, or the failure of one that did not. */
    public interface Callback {
        void onSuccess(Object result);

        void onFailure(Exception error);
    }

    private final Object result;
    private final Exception error;

    public PendingTask(Object result, Exception error) {
        this.result = result;
        this.error = error;
    }

    /** Runs listener on executor, whatever the outcome. */
    public void addListener(Executor executor, Runnable listener) {
        executor.execute(listener);
    }

    /** Tells callback the outcome on the main thread. */
    public void addCallback(Callback callback) {
        TaskExecutors.DEFAULT.execute(() -> {
            if (error == null) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(error);
            }
        });
    }
}
