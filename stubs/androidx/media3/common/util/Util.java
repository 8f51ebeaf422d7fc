// Stand-in for media3's utilities: only the hand-over of a value to a callback.
package androidx.media3.common.util;

import media.MediaCallback;
import media.MediaResult;

public final class Util {
    public static void b(MediaCallback callback, MediaResult result) {
        callback.accept(result);
    }
}
