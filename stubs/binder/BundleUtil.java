// Stand-in for the play-services bundle helper that copies a view's saved state between bundles.
package binder;

import android.os.Bundle;

public final class BundleUtil {
    private BundleUtil() {
    }

    /** Copies every entry of from into to; a missing bundle copies nothing. */
    public static void copy(Bundle from, Bundle to) {
        if (from != null && to != null) {
            to.putAll(from);
        }
    }
}
