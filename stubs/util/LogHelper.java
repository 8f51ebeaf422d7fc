// Stand-in for the camera library's logger.
package util;

import android.util.Log;

public final class LogHelper {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
