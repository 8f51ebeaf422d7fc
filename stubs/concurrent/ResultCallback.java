// Stand-in for the concurrency library's completer: a future whose value is set once.
package concurrent;

import java.util.concurrent.CompletableFuture;

public class ResultCallback extends CompletableFuture<Object> {
    public boolean set(Object value) {
        return complete(value);
    }
}
