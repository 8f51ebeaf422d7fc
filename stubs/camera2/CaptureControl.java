// Stand-in for the camera2 capture control: numbers the capture requests it sends.
package camera2;

import java.util.concurrent.atomic.AtomicLong;

public class CaptureControl {
    private final AtomicLong sequence = new AtomicLong();

    /** The next capture sequence number, from 1. */
    public long nextSequence() {
        return sequence.incrementAndGet();
    }
}
