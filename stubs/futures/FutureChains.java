// Stand-in for the camera library's future helpers: passes a future's outcome on to a completer.
package futures;

import concurrent.ResultCallback;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class FutureChains {
    /** Completes target as source completes; when cancelTogether, cancelling target cancels source. */
    public static void propagate(boolean cancelTogether, CompletableFuture<?> source, ResultCallback target, Executor executor) {
        source.whenCompleteAsync((value, failure) -> {
            if (failure == null) {
                target.set(value);
            } else {
                target.completeExceptionally(failure);
            }
        }, executor);
        if (cancelTogether) {
            target.whenComplete((value, failure) -> {
                if (target.isCancelled()) {
                    source.cancel(false);
                }
            });
        }
    }
}
