// Stand-in for the camera library's GL preconditions.
package gl;

public final class GlChecks {
    /** Throws IllegalStateException when actual is not expected. */
    public static void checkState(boolean expected, boolean actual) {
        if (expected != actual) {
            throw new IllegalStateException("GL pipeline not initialized");
        }
    }

    /** Throws IllegalStateException unless the caller runs on glThread. */
    public static void checkThread(Thread glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Not on the GL thread");
        }
    }
}
