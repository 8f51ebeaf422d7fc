// Stand-in for the camera library's output configuration: an output's size, crop rect and rotation, as a value.
package z;

import android.graphics.Rect;
import android.util.Size;
import java.util.Objects;

public final class g_2 {
    private final Size size;
    private final Rect cropRect;
    private final int rotationDegrees;

    public g_2(Size size, Rect cropRect, int rotationDegrees) {
        this.size = size;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof g_2)) {
            return false;
        }
        g_2 that = (g_2) other;
        return size.equals(that.size) && cropRect.equals(that.cropRect) && rotationDegrees == that.rotationDegrees;
    }

    @Override
    public int hashCode() {
        return Objects.hash(size, cropRect, rotationDegrees);
    }

    @Override
    public String toString() {
        return "OutputConfig{size=" + size + ", cropRect=" + cropRect + ", rotationDegrees=" + rotationDegrees + "}";
    }
}
