// Stand-in for the camera library's image proxy: one camera frame, closed once it is done with.
package camera;

import android.media.Image;

public interface FrameProxy {
    FrameMetadata getInfo();

    /** The frame's pixels, or null when the frame has none. */
    Image getImage();

    int getWidth();

    int getHeight();

    /** Hands the frame back to the camera. */
    void close();
}
