// Stand-in for the camera library's transformation info of a frame.
package camera;

public class FrameTransform {
    public final int rotationDegrees;

    public FrameTransform(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }
}
