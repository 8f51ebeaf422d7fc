// Stand-in for the camera library's table from platform dynamic range profiles to its own dynamic ranges.
package dynamicrange;

import android.hardware.camera2.params.DynamicRangeProfiles;

import camera.DynamicRangeProfile;

import java.util.HashMap;
import java.util.Map;

public final class DynamicRangeCache {
    /** Platform profile constant (a Long) to its DynamicRangeProfile. */
    public static final Map<Long, DynamicRangeProfile> profiles = new HashMap<>();

    static {
        for (long profile : new long[] {DynamicRangeProfiles.STANDARD, DynamicRangeProfiles.HLG10,
                DynamicRangeProfiles.HDR10, DynamicRangeProfiles.HDR10_PLUS,
                DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF, DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF_PO,
                DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM, DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM_PO}) {
            profiles.put(profile, new DynamicRangeProfile(profile));
        }
    }

    private DynamicRangeCache() {
    }
}
