// Stand-in for the runtime's array joining: the bytes, each turned to text, joined with a separator.
package collections;

import kotlin.jvm.functions.Function1;

public final class ByteUtils {
    private ByteUtils() {
    }

    /**
     * The bytes turned to text by transform and joined with separator. defaults marks the
     * arguments left out (the caller leaves out prefix, postfix and limit, which this join has none of).
     */
    public static String join(byte[] bytes, CharSequence separator, Function1<? super Byte, ? extends CharSequence> transform, int defaults) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                text.append(separator);
            }
            text.append(transform.invoke(bytes[i]));
        }
        return text.toString();
    }
}
