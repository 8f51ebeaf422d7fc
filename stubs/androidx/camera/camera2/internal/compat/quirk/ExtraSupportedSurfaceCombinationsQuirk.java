// Stand-in for the camera library's extra-surface-combinations quirk: marks a device with more stream combinations.
package androidx.camera.camera2.internal.compat.quirk;

public class ExtraSupportedSurfaceCombinationsQuirk {
}
