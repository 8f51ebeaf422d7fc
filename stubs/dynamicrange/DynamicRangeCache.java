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
        add("STANDARD", DynamicRangeProfiles.STANDARD);
        add("HLG10", DynamicRangeProfiles.HLG10);
        add("HDR10", DynamicRangeProfiles.HDR10);
        add("HDR10_PLUS", DynamicRangeProfiles.HDR10_PLUS);
        add("DOLBY_VISION_10B_HDR_REF", DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF);
        add("DOLBY_VISION_10B_HDR_REF_PO", DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF_PO);
        add("DOLBY_VISION_10B_HDR_OEM", DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM);
        add("DOLBY_VISION_10B_HDR_OEM_PO", DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM_PO);
    }

    private DynamicRangeCache() {
    }

    private static void add(String name, long profile) {
        profiles.put(profile, new DynamicRangeProfile(name, profile));
    }
}
