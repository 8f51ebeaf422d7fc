// Stand-in for the runtime's array joining: the bytes, each turned to text, joined with a separator.
package collections;

import kotlin.jvm.functions.Function1;

public final class ByteUtils {
    private ByteUtils() {
    }

    /**
     * Joins bytes turned to text by transform. defaults marks the arguments left to their
     * defaults; its bit 0 set means the separator defaults to ", ".
     */
    public static String join(byte[] bytes, CharSequence separator, Function1<? super Byte, ? extends CharSequence> transform, int defaults) {
        CharSequence between = (defaults & 1) != 0 ? ", " : separator;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                text.append(between);
            }
            text.append(transform.invoke(bytes[i]));
        }
        return text.toString();
    }
}
