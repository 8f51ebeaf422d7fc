// Stand-in for the vision library's argument checks.
package preconditions;

public final class Requirements {
    private Requirements() {
    }

    /** Throws IllegalArgumentException carrying message when condition is false. */
    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
