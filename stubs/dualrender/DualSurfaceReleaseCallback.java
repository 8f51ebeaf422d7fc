// Stand-in for the two-camera renderer's callback that frees an input surface once the camera is done with it.
package dualrender;

import consumer.ValueSink;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class DualSurfaceReleaseCallback implements ValueSink {
    public final DualFrameRenderer owner;
    public final SurfaceTexture texture;
    public final Surface surface;

    public DualSurfaceReleaseCallback(DualFrameRenderer owner, SurfaceTexture texture, Surface surface) {
        this.owner = owner;
        this.texture = texture;
        this.surface = surface;
    }

    /** Forgets the texture on the renderer and releases it with its surface. */
    @Override
    public void accept(Object result) {
        if (owner.frontTexture == texture) {
            owner.frontTexture = null;
        } else if (owner.backTexture == texture) {
            owner.backTexture = null;
        }
        surface.release();
        texture.release();
    }
}
