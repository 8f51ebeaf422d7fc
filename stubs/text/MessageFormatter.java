// Stand-in for the Kotlin runtime's string concatenation helper used in index messages.
package text;

public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** Gives first + index + second + size, e.g. "index: 3, size: 3". */
    public static String format(int index, int size, String first, String second) {
        return first + index + second + size;
    }
}
