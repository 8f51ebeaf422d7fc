// Stand-in for the camera library's image info: a frame's tags, timestamp and rotation.
package camera;

import androidx.camera.core.impl.A0_2;

public interface FrameMetadata {
    A0_2 getTag();

    long getTimestamp();

    int getRotationDegrees();
}
