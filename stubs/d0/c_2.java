// Stand-in for the camera library's preconditions: fails a state check with its message.
package d0;

public final class c_2 {
    private c_2() {
    }

    public static void g(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
