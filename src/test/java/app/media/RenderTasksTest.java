/*
 * Checks MainTaskRunnable's renderer kinds against both the single and the dual GL renderer. The
 * kinds cover registering an output surface, building texture-backed input surfaces, sending an
 * output event and releasing a surface. Before the input-frame runs, each pipeline is marked
 * initialized and given the test thread as its GL thread.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import camera.*;
import consumer.ValueSink;
import dualrender.*;
import executors.GlExecutor;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import render.*;

/** Kinds 1 to 5 and 25: the GL renderers' surfaces. */
@RunWith(RobolectricTestRunner.class)
public class RenderTasksTest {
    /**
     * Both renderers get a handler on the main looper, which under Robolectric is the test thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This thread is set as each pipeline's glThread below, so the pipeline's GL thread is the
     * thread that runs the assertions.
     */
    private final Thread gl = Thread.currentThread();

    private static void run(Object first, Object second, int kind) {
        new MainTaskRunnable(first, second, kind).run();
    }

    @Test
    public void outputSurfaceIsRegistered() {
        FrameRenderer single = new FrameRenderer(new GlPipeline(), new GlExecutor(), handler);
        DualFrameRenderer dual = new DualFrameRenderer(new DualGlPipeline(), new GlExecutor(), handler);
        OutputTarget target = new OutputTarget(new Surface(new SurfaceTexture(1)));
        // Kind 1 serves FrameRenderer and kind 5 serves DualFrameRenderer. For both, the
        // pipeline's list and the renderer's map must hold the same Surface.
        run(single, target, 1);
        run(dual, target, 5);
        assertEquals(target.surface, single.pipeline.outputSurfaces.get(0));
        assertSame(target.surface, single.outputSurfaces.get(target));
        assertEquals(target.surface, dual.pipeline.outputSurfaces.get(0));
        assertSame(target.surface, dual.outputSurfaces.get(target));
    }

    @Test
    public void inputFrameGetsATextureSurface() {
        FrameRenderer owner = new FrameRenderer(new GlPipeline(), new GlExecutor(), handler);
        // Both fields are set before kind 2 runs, so the task runs against a pipeline marked ready
        // on this thread.
        owner.pipeline.initialized = true;
        owner.pipeline.glThread = gl;
        FrameRequest frame = new FrameRequest(new Size(8, 8), false);
        frame.transformInfo = new FrameTransform();
        run(owner, frame, 2);
        // One input is counted, the new surface wraps a SurfaceTexture, and the frame's transform
        // info becomes the renderer's transform.
        assertEquals(1, owner.inputCount);
        assertNotNull(shadowOf(frame.surface).getSurfaceTexture());
        assertSame(frame.transformInfo, owner.transform);

        DualFrameRenderer dual = new DualFrameRenderer(new DualGlPipeline(), new GlExecutor(), handler);
        dual.pipeline.initialized = true;
        dual.pipeline.glThread = gl;
        FrameRequest front = new FrameRequest(new Size(8, 8), true), back = new FrameRequest(new Size(8, 8), false);
        // Kind 4 picks a texture by the frame's flag: true uses frontTexture and false uses
        // backTexture. Each run counts one input, which gives 2.
        run(dual, front, 4);
        run(dual, back, 4);
        assertEquals(2, dual.inputCount);
        assertSame(dual.frontTexture, shadowOf(front.surface).getSurfaceTexture());
        assertSame(dual.backTexture, shadowOf(back.surface).getSurfaceTexture());
    }

    @Test
    public void outputEventAndRelease() {
        SurfaceTexture texture = new SurfaceTexture(1);
        OutputTarget target = new OutputTarget(new Surface(texture));
        OutputEvent[] got = new OutputEvent[1];
        // Kind 3 takes the sink out of the AtomicReference and passes it an OutputEvent whose
        // target is this same object.
        run(target, new AtomicReference<ValueSink>(v -> got[0] = (OutputEvent) v), 3);
        assertSame(target, got[0].target);
        // Kind 25, given a surface and its texture, releases the surface, so isValid turns false.
        run(target.surface, texture, 25);
        assertFalse(target.surface.isValid());
    }
}
