// Stand-in for the camera library's transformation info of a frame.
package camera;

public class FrameTransform {
}
