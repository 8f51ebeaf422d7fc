// Stand-in for media3's spherical video view: only the surface texture it takes.
package androidx.media3.exoplayer.video.spherical;

import android.graphics.SurfaceTexture;

public class SphericalGLSurfaceView {
    /** The texture video frames arrive on. */
    public SurfaceTexture surfaceTexture;

    public static void b(SphericalGLSurfaceView view, SurfaceTexture texture) {
        view.surfaceTexture = texture;
    }
}
