// Stand-in for the camera library's camera-characteristics wrapper: reads a characteristic from the camera's own.
package camera2;

import android.hardware.camera2.CameraCharacteristics;

public class CharacteristicsMap {
    private final CameraCharacteristics characteristics;

    public CharacteristicsMap(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    /** The characteristic's value, or null when the camera does not report it. */
    public Object get(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
