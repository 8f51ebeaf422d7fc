// Stand-in for the camera library's session error kinds.
package androidx.camera.core.impl;

public enum r0_2 {
    SESSION_ERROR_SURFACE_NEEDS_RESET
}
