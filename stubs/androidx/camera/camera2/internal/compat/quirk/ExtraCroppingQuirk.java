// Stand-in for the camera library's extra-cropping quirk: marks a device that crops its output further.
package androidx.camera.camera2.internal.compat.quirk;

public class ExtraCroppingQuirk {
}
