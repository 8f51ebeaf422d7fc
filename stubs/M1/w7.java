// Stand-in for Kotlin's float roundToInt as the app's code names it.
package M1;

public final class w7 {
    private w7() {
    }

    /** value rounded to the nearest int, halves up; NaN cannot be rounded. */
    public static int a(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }
}
