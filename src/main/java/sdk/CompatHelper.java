/*
 * Static wrappers over Android calls. They fetch typed parcelables from a Bundle, map a camera's
 * recommended ten-bit dynamic range profile through DynamicRangeCache, and read an accessibility
 * node's unique id and whether its text is selectable.
 */
package sdk;

import android.graphics.drawable.Icon;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;

import camera2.CharacteristicsMap;

import dynamicrange.DynamicRangeCache;

import camera.DynamicRangeProfile;

public abstract class CompatHelper {

    public static Object getParcelableIcon(String key, Bundle bundle) {
        return bundle.getParcelable(key, Icon.class);
    }

    public static ArrayList getParcelableArrayList(String key, Bundle bundle) {
        // Items are requested with Bundle as their class.
        return bundle.getParcelableArrayList(key, Bundle.class);
    }

    public static DynamicRangeProfile getDynamicRangeProfile(CharacteristicsMap characteristics) {
        Long profile = (Long) characteristics.get(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE);

        // If the camera reports no recommended profile, the method returns null without consulting
        // the cache.
        if (profile != null) {
            return DynamicRangeCache.profiles.get(profile);
        } else {
            return null;
        }
    }

    public static String getNodeUniqueId(AccessibilityNodeInfo info) {
        return info.getUniqueId();
    }

    public static boolean isNodeTextSelectable(AccessibilityNodeInfo info) {
        return info.isTextSelectable();
    }
}
