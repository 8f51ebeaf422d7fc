// Stand-in for Tika's asynchronous pipes processor: only the start of its total count.
package org.apache.tika.pipes.async;

import org.apache.tika.pipes.pipesiterator.TotalCounter;

public class AsyncProcessor {
    /** Starts counter's count for processor. */
    public static void a(AsyncProcessor processor, TotalCounter counter) {
        counter.startTotalCount();
    }
}
