// Stand-in for the camera library's settable image proxy: a frame with the info made for its analysis.
package camera;

import android.util.Size;

public class FrameProcessor {
    public final FrameProxy frame;
    public final FrameMetadata info;
    public final int width;
    public final int height;
    public final Object lock = new Object();

    /** A null resolution keeps the frame's own size. */
    public FrameProcessor(FrameProxy frame, Size resolution, FrameMetadata info) {
        this.frame = frame;
        this.info = info;
        this.width = resolution != null ? resolution.getWidth() : frame.getWidth();
        this.height = resolution != null ? resolution.getHeight() : frame.getHeight();
    }

    public void close() {
        frame.close();
    }
}
