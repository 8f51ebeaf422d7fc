// Stand-in for the camera library's session configuration.
package androidx.camera.core.impl;

public class u0_2 {
}
