// Stand-in for the camera2 YUV-to-RGB use case: a use case the camera can attach.
package camera2;

public class YuvToRgbConverter {
}
