// Stand-in for the camera library's use-case attach info: whether a use case is attached and active.
package androidx.camera.core.impl;

public class C0_2 {
    /** Attached. */
    public boolean e;
    /** Active. */
    public boolean f;
}
