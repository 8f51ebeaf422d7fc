// Stand-in for the camera library's legacy auto-exposure quirk: the frame rate range a legacy camera needs.
package androidx.camera.camera2.internal.compat.quirk;

import android.util.Range;

public class AeFpsRangeLegacyQuirk {
    public final Range<Integer> a;

    public AeFpsRangeLegacyQuirk(Range<Integer> fpsRange) {
        a = fpsRange;
    }
}
