// Stand-in for the concurrency library's future builder: a future completed by its resolver.
package util;

import concurrent.ResultCallback;

public final class FutureBuilder {
    public interface Resolver {
        void attach(ResultCallback completer);
    }

    public static ResultCallback create(Resolver resolver) {
        ResultCallback future = new ResultCallback();
        resolver.attach(future);
        return future;
    }
}
