// Stand-in for the camera library's callback that frees an input surface once the camera is done with it.
package render;

import camera.FrameRequest;

import consumer.ValueSink;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceReleaseCallback implements ValueSink {
    public final FrameRequest frame;
    public final SurfaceTexture texture;
    public final Surface surface;

    public SurfaceReleaseCallback(FrameRenderer owner, FrameRequest frame, SurfaceTexture texture, Surface surface) {
        this.frame = frame;
        this.texture = texture;
        this.surface = surface;
    }

    /** Stops transform updates for the frame and releases the texture and its surface. */
    @Override
    public void accept(Object result) {
        synchronized (frame.lock) {
            frame.transformListener = null;
            frame.transformExecutor = null;
        }
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
    }
}
