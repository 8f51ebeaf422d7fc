// Stand-in for the camera library's two-camera GL renderer: keeps its pipeline, textures, output surfaces and frame count.
package dualrender;

import executors.GlExecutor;

import render.OutputTarget;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class DualFrameRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public final DualGlPipeline pipeline;
    public final GlExecutor executor;
    public final Handler handler;
    public final Map<OutputTarget, Surface> outputSurfaces = new HashMap<>();
    /** Input frames requested so far. */
    public int inputCount;
    public SurfaceTexture frontTexture;
    public SurfaceTexture backTexture;

    public DualFrameRenderer(DualGlPipeline pipeline, GlExecutor executor, Handler handler) {
        this.pipeline = pipeline;
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // The stand-in pipeline draws nothing.
    }
}
