// Stand-in for the camera library's config provider: hands out a camera configuration.
package androidx.camera.core.impl;

public interface k0 {
    K_2 q();
}
