// Stand-in for the futures library's completer: the producer's end of a future that the caller waits on.
package futures;

import java.util.concurrent.CompletableFuture;

public class ResultCallback extends CompletableFuture<Object> {
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}
