// Stand-in for the camera library's surface-output event: which output it is about.
package camera;

import render.OutputTarget;

public class OutputEvent {
    public final OutputTarget target;

    public OutputEvent(OutputTarget target) {
        this.target = target;
    }
}
