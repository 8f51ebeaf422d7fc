// Stand-in for the camera library's two-camera GL pipeline: keeps its output surfaces and draws nothing.
package dualrender;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class DualGlPipeline {
    public boolean initialized;
    public Thread glThread;
    public int frontTextureId;
    public int backTextureId;
    /** Surfaces registered for output, in order. */
    public final List<Surface> outputSurfaces = new ArrayList<>();

    public void registerOutputSurface(Surface surface) {
        outputSurfaces.add(surface);
    }
}
