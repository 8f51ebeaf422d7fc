// Stand-in for the camera library's tag bundle: the capture tags a frame carries; the app only passes it on.
package androidx.camera.core.impl;

public class A0_2 {
}
