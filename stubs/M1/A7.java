// Stand-in for Kotlin's ranges helper (coerceAtMost over ints), as the compiled library names it.
package M1;

/**
 * Caps a value at a maximum.
 */
public final class A7 {
    private A7() {
    }

    /** value, or max when value is larger. */
    public static int a(int value, int max) {
        return value > max ? max : value;
    }
}
