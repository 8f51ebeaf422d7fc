// Stand-in for the camera library's surface output: a surface to draw into and the listener for its events.
package render;

import consumer.ValueSink;

import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public class OutputTarget {
    public final Surface surface;
    /** The listener given with getSurface, which this output's events go to. */
    public final AtomicReference<ValueSink> listener = new AtomicReference<>();

    public OutputTarget(Surface surface) {
        this.surface = surface;
    }

    /** Hands out the surface and keeps the listener for this output's events. */
    public Surface getSurface(Executor executor, ValueSink listener) {
        this.listener.set(listener);
        return surface;
    }
}
