// Stand-in for the runtime's string concatenation helper: joins two values as text.
package util;

public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** first then second, each as String.valueOf gives it. */
    public static String format(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}
