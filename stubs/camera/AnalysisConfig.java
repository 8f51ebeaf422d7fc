// Stand-in for the camera library's image-analysis use case: the state the frame branch reads.
package camera;

/** What BackgroundTask's frame branch reads of the analysis use case. */
public class AnalysisConfig {
    /** False once the use case is detached from its camera; frames then fail with DetachedException. */
    public volatile boolean attached;
    /** When set, frames are already turned upright and report rotation 0. */
    public boolean outputRotationEnabled;
    /** The rotation from the sensor to the display, in degrees. */
    public int relativeRotation;
}
