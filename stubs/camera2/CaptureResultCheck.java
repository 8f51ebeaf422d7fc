// Stand-in for the camera2 capture-result check: true when a result is the one it waits for.
package camera2;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureResultCheck {
    boolean onCaptureResult(TotalCaptureResult result);
}
