// Stand-in for the camera library's immutable image info, made for each analysed frame.
package camera;

import android.graphics.Matrix;

import androidx.camera.core.impl.A0_2;

public class FrameInfo implements FrameMetadata {
    private final A0_2 tag;
    private final long timestamp;
    private final int rotationDegrees;

    /**
     * The transform matrix is dropped in this stub, unlike the camera library's image info, which
     * keeps it.
     */
    public FrameInfo(A0_2 tag, long timestamp, int rotationDegrees, Matrix sensorToViewTransform) {
        this.tag = tag;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public A0_2 getTag() {
        return tag;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
