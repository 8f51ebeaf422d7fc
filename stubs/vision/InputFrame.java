// Stand-in for the vision library's input image: a frame handed to a detector, as a bitmap or a YUV image.
package vision;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Log;

public class InputFrame {
    /** The pixels of a bitmap frame, or null for a YUV frame. */
    public final Bitmap bitmap;
    /** The YUV_420_888 image of a YUV frame, or null for a bitmap frame. */
    public final Image image;
    public final int width;
    public final int height;

    public InputFrame(int rotation, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.image = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public InputFrame(Image image, int width, int height, int rotation) {
        this.bitmap = null;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    /** Only quarter turns are accepted. */
    public static void validateRotation(int rotation) {
        if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
            throw new IllegalArgumentException("Invalid rotation: " + rotation + ", only 0, 90, 180 and 270 are supported");
        }
    }

    /** Logs a frame's creation: its format (-1 for a bitmap), source kind, time, size, bytes and rotation. */
    public static void recordCreation(int format, int source, long elapsedRealtime, int height, int width, int byteCount,
            int rotation) {
        Log.v("InputFrame", "format=" + format + " source=" + source + " at=" + elapsedRealtime + " size=" + width + "x"
                + height + " bytes=" + byteCount + " rotation=" + rotation);
    }
}
