// Stand-in for the camera library's configuration: the object a config provider hands out.
package androidx.camera.core.impl;

public class K_2 {
}
