// Stand-in for the camera library's settable image proxy: a frame with the info made for its analysis.
package camera;

import android.graphics.Rect;
import android.util.Size;

public class FrameProcessor {
    public final FrameProxy frame;
    public final FrameMetadata info;
    public final int width;
    public final int height;
    public final Object lock = new Object();
    /** The part of the frame to analyze, set under lock. */
    public Rect cropRect;

    /** The frame keeps its own size: the callers give no resolution. */
    public FrameProcessor(FrameProxy frame, Size resolution, FrameMetadata info) {
        this.frame = frame;
        this.info = info;
        this.width = frame.getWidth();
        this.height = frame.getHeight();
    }

    public void close() {
        frame.close();
    }
}
