// Stand-in for Kotlin's parameter null check.
package checks;

public final class NullChecks {
    public static void checkNotNull(Object value, String name) {
        lang.Checks.checkNotNull(value, name);
    }
}
