// Stand-in for a renderer's listener on an output's events: an event closes the output's surface in the renderer.
package listeners;

import consumer.ValueSink;

import dualrender.DualFrameRenderer;

import render.FrameRenderer;
import render.OutputTarget;

import android.view.Surface;

public class OutputListener implements ValueSink {
    public final Object owner;
    public final OutputTarget target;
    /** 1: owner is a FrameRenderer; 2: a DualFrameRenderer. */
    public final int kind;

    public OutputListener(Object owner, OutputTarget target, int kind) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }

    /** Drops the target's surface from the renderer and its pipeline. */
    @Override
    public void accept(Object event) {
        if (kind == 1) {
            FrameRenderer renderer = (FrameRenderer) owner;
            Surface surface = renderer.outputSurfaces.remove(target);
            renderer.pipeline.outputSurfaces.remove(surface);
        } else {
            DualFrameRenderer renderer = (DualFrameRenderer) owner;
            Surface surface = renderer.outputSurfaces.remove(target);
            renderer.pipeline.outputSurfaces.remove(surface);
        }
    }
}
