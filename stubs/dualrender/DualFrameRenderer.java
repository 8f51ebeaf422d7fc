// Stand-in for the camera library's two-camera GL renderer: a frame renderer that also keeps each camera's texture.
package dualrender;

import executors.GlExecutor;

import render.FrameRenderer;

import android.graphics.SurfaceTexture;
import android.os.Handler;

public class DualFrameRenderer extends FrameRenderer<DualGlPipeline> {
    public SurfaceTexture frontTexture;
    public SurfaceTexture backTexture;

    public DualFrameRenderer(DualGlPipeline pipeline, GlExecutor executor, Handler handler) {
        super(pipeline, executor, handler);
    }
}
