// Stand-in for the camera library's GL frame renderer: keeps its pipeline, output surfaces and frame count.
package render;

import executors.GlExecutor;

import camera.FrameTransform;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/** P is the pipeline's kind: the two-camera renderer extends this one with its own. */
public class FrameRenderer<P extends GlPipeline> implements SurfaceTexture.OnFrameAvailableListener {
    public final P pipeline;
    public final GlExecutor executor;
    public final Handler handler;
    public final Map<OutputTarget, Surface> outputSurfaces = new HashMap<>();
    /** Input frames requested so far. */
    public int inputCount;
    /** The latest transform of the input frame. */
    public FrameTransform transform;

    public FrameRenderer(P pipeline, GlExecutor executor, Handler handler) {
        this.pipeline = pipeline;
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // The stand-in pipeline draws nothing.
    }
}
