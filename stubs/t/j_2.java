// Stand-in for the camera library's characteristics compat: reads a camera's characteristics.
package t;

import android.hardware.camera2.CameraCharacteristics;

public class j_2 {
    private final CameraCharacteristics characteristics;

    public j_2(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public Object a(CameraCharacteristics.Key<?> key) {
        return characteristics.get(key);
    }
}
