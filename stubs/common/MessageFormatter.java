// Stand-in for the plugins' message helpers: channel names and error replies.
package common;

import java.util.Arrays;
import java.util.List;

public final class MessageFormatter {
    public static String append(String base, String suffix) {
        return base + suffix;
    }

    /** An error reply: code, message and details. */
    public static List<Object> createError(String code, String message, Object details) {
        return Arrays.asList(code, message, details);
    }
}
