// Stand-in for the camera2 capture callback that holds the checks waiting for a capture result.
package camera2;

import java.util.HashSet;
import java.util.Set;

public class CaptureResultListener {
    public final Set<CaptureResultCheck> listeners = new HashSet<>();
}
