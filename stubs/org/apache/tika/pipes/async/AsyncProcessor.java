// Stand-in for Tika's asynchronous pipes processor: only the start of its total count.
package org.apache.tika.pipes.async;

import org.apache.tika.pipes.pipesiterator.TotalCounter;

public class AsyncProcessor {
    /** The counter this processor reports its total from; null until one is started. */
    public TotalCounter totalCounter;

    /** Starts counter's count and keeps it as processor's counter. */
    public static void a(AsyncProcessor processor, TotalCounter counter) {
        processor.totalCounter = counter;
        counter.startTotalCount();
    }
}
