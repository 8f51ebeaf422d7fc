// Stand-in for the runtime's intrinsic checks: null-safe equality and non-null parameters.
package lang;

public final class Checks {
    private Checks() {
    }

    /** True when both are null or first equals second. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
