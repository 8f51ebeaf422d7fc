// Stand-in for the camera library's dynamic ranges on API 33+: the camera's dynamic range profiles.
package u;

import android.hardware.camera2.params.DynamicRangeProfiles;

public class c_2 {
    public final DynamicRangeProfiles a;

    public c_2(DynamicRangeProfiles profiles) {
        a = profiles;
    }
}
