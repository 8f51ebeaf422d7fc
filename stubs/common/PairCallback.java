// Stand-in for a library callback over two values: a renderer's transform listener (kind 2) or a tile call's reply (kind 5).
package common;

import camera.FrameTransform;

import consumer.ValueSink;

import render.FrameRenderer;

public class PairCallback implements ValueSink {
    public final Object first;
    public final Object second;
    public final int kind;

    public PairCallback(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 2) {
            // first is the renderer, second the frame request; the renderer takes the frame's transform.
            ((FrameRenderer) first).transform = (FrameTransform) value;
        } else {
            // first takes the reply that came on channel second.
            ((ValueSink) first).accept(ResultPayload.unwrap(value, (String) second));
        }
    }
}
