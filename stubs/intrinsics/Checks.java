// Stand-in for the Kotlin runtime's parameter null check.
package intrinsics;

public final class Checks {
    private Checks() {
    }

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void checkParameter(Object value, String name) {
        lang.Checks.checkNotNull(value, name);
    }
}
