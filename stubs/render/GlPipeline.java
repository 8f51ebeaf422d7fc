// Stand-in for the camera library's GL rendering pipeline: keeps the output surfaces it draws to and draws nothing.
package render;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class GlPipeline {
    public boolean initialized;
    public Thread glThread;
    public int textureId;
    /** Surfaces registered for output, in order. */
    public final List<Surface> outputSurfaces = new ArrayList<>();

    public void registerOutputSurface(Surface surface) {
        outputSurfaces.add(surface);
    }
}
