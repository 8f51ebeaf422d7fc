// Stand-in for the camera library's session error listener.
package androidx.camera.core.impl;

public interface q0_2 {
    void a(u0_2 sessionConfig, r0_2 error);
}
