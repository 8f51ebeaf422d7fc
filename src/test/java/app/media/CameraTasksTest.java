/*
 * Runs MainTaskRunnable's camera kinds on the test thread and checks what each one leaves behind.
 * Each test builds real collaborators, runs one kind with a pair of arguments, and then reads back
 * the resulting state or the value delivered to a ResultCallback.
 */
package app.media;

import static org.junit.Assert.*;

import androidx.camera.core.impl.*;
import camera2.*;
import concurrent.ResultCallback;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Kinds 21 to 24 and 26: camera2 capture and use-case tasks. */
@RunWith(RobolectricTestRunner.class)
public class CameraTasksTest {
    /**
     * The task runs synchronously, so the assertions that follow see its effects without any
     * looper or executor step.
     */
    private static void run(Object first, Object second, int kind) {
        new MainTaskRunnable(first, second, kind).run();
    }

    /**
     * The argument goes to e and f starts true, so a test can tell whether kind 23 cleared f.
     */
    private static C0_2 useCase(boolean attached) {
        C0_2 state = new C0_2();
        state.e = attached;
        state.f = true;
        return state;
    }

    @Test
    public void captureFutureTakesOneSequenceNumber() throws Exception {
        CaptureControl control = new CaptureControl();
        ResultCallback callback = new ResultCallback();
        run(control, callback, 21);
        // The future's value is 1 and the next number read directly is 2, so the task took exactly
        // one sequence number.
        assertEquals(1L, callback.get());
        assertEquals(2L, control.nextSequence());
    }

    @Test
    public void matchedChecksAreDropped() {
        CaptureResultListener listener = new CaptureResultListener();
        CaptureResultCheck waits = r -> false;
        listener.listeners.add(r -> true);
        listener.listeners.add(waits);
        run(listener, null, 22);
        // The check that returns true is removed from the set, and the check that returns false
        // stays.
        assertEquals(Set.of(waits), listener.listeners);
    }

    @Test
    public void inactiveUseCaseIsDroppedUnlessAttached() {
        CameraHandle handle = new CameraHandle();
        Map<String, C0_2> useCases = handle.attachState.useCases;
        useCases.put("kept", useCase(true));
        useCases.put("gone", useCase(false));
        run(handle, "kept", 23);
        run(handle, "gone", 23);
        // The attached entry is kept with f cleared, and the unattached entry is removed from the
        // map.
        assertFalse(useCases.get("kept").f);
        assertEquals(Set.of("kept"), useCases.keySet());
    }

    @Test
    public void sessionErrorAsksForASurfaceReset() {
        u0_2 config = new u0_2();
        List<Object> got = new ArrayList<>();
        run((q0_2) (c, e) -> got.addAll(List.of(c, e)), config, 24);
        // The lambda records both arguments in order: first the config, then the reset error.
        assertEquals(List.of(config, r0_2.SESSION_ERROR_SURFACE_NEEDS_RESET), got);
    }

    @Test
    public void converterAttachmentIsAnswered() throws Exception {
        CameraHandle handle = new CameraHandle();
        ResultCallback none = new ResultCallback();
        run(handle, none, 26);
        // With no converter set, the callback receives false.
        assertEquals(false, none.get());
        handle.converter = new YuvToRgbConverter();
        handle.attachState.useCases.put(CameraHandle.useCaseId(handle.converter), useCase(true));
        ResultCallback attached = new ResultCallback();
        run(handle, attached, 26);
        assertTrue((Boolean) attached.get());
    }
}
