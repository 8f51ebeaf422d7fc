// Stand-in for the camera2 camera: its use cases' attach state and the session built from them.
package camera2;

import androidx.camera.core.impl.C0_2;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CameraHandle {
    /** Use cases by id, with whether each is attached and active. */
    public static class AttachState {
        public final Map<String, C0_2> useCases = new LinkedHashMap<>();

        public Boolean isUseCaseAttached(String useCaseId) {
            C0_2 state = useCases.get(useCaseId);
            return state != null && state.e;
        }
    }

    public final AttachState attachState = new AttachState();
    /** The converter use case, if the camera has one. */
    public YuvToRgbConverter converter;
    /** Ids of the use cases the capture session serves: the attached and active ones. */
    public final List<String> session = new ArrayList<>();

    public static String useCaseId(YuvToRgbConverter converter) {
        return converter.getClass().getName() + converter.hashCode();
    }

    public void log(String message, Throwable failure) {
        Log.d("CameraHandle", message, failure);
    }

    /** Rebuilds the session from the use cases that are attached and active. */
    public void updateSession() {
        session.clear();
        for (Map.Entry<String, C0_2> entry : attachState.useCases.entrySet()) {
            if (entry.getValue().e && entry.getValue().f) {
                session.add(entry.getKey());
            }
        }
    }
}
