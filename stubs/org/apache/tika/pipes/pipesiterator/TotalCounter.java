// Stand-in for Tika's pipes-iterator total counter: counts the documents an iterator will hand out.
package org.apache.tika.pipes.pipesiterator;

public interface TotalCounter {
    /** Starts counting. */
    void startTotalCount();
}
