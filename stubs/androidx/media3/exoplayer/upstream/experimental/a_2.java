// Stand-in for the camera library's capture-future resolver: the stand-in camera completes a capture at once, with its sequence number.
package androidx.media3.exoplayer.upstream.experimental;

import camera2.CaptureControl;

import concurrent.ResultCallback;

import util.FutureBuilder;

public class a_2 implements FutureBuilder.Resolver {
    public final long sequence;

    public a_2(CaptureControl control, long sequence) {
        this.sequence = sequence;
    }

    @Override
    public void attach(ResultCallback completer) {
        completer.set(sequence);
    }
}
