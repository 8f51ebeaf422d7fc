// Stand-in for the camera library's surface request: the size the camera wants, the surface it is given and the frame's transform.
package camera;

import consumer.ValueSink;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

public class FrameRequest {
    public final Size resolution;
    public final boolean frontCamera;
    /** Guards the transform fields. */
    public final Object lock = new Object();
    public ValueSink transformListener;
    public Executor transformExecutor;
    public FrameTransform transformInfo;
    /** The surface provided for the camera to draw into, with the callback that frees it. */
    public Surface surface;
    public ValueSink releaseCallback;

    public FrameRequest(Size resolution, boolean frontCamera) {
        this.resolution = resolution;
        this.frontCamera = frontCamera;
    }

    public void provideSurface(Surface surface, Executor executor, ValueSink releaseCallback) {
        this.surface = surface;
        this.releaseCallback = releaseCallback;
    }
}
