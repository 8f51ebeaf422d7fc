// Stand-in for a renderer's listener on an output's events: an event closes the output's surface in the renderer.
package listeners;

import consumer.ValueSink;

import render.FrameRenderer;
import render.OutputTarget;

import android.view.Surface;

public class OutputListener implements ValueSink {
    /** A FrameRenderer or a DualFrameRenderer, as kind 1 or 2 says; both are dealt with alike. */
    public final FrameRenderer<?> owner;
    public final OutputTarget target;

    public OutputListener(FrameRenderer<?> owner, OutputTarget target, int kind) {
        this.owner = owner;
        this.target = target;
    }

    /** Drops the target's surface from the renderer and its pipeline. */
    @Override
    public void accept(Object event) {
        Surface surface = owner.outputSurfaces.remove(target);
        owner.pipeline.outputSurfaces.remove(surface);
    }
}
