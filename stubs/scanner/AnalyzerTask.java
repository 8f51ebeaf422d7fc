// Stand-in for the barcode scanner plugin's analyzer and listener lambdas, told apart by kind.
package scanner;

/**
 * Kind 0 is the analyzer set on the camera: its target is the AnalysisCallback owning the scan
 * controller, and BackgroundTask does its analysis. Kind 1 listens for a frame's detection to end:
 * its target is a FrameResultHandler.
 */
public class AnalyzerTask implements Runnable {
    public final Object target;
    public final int kind;

    public AnalyzerTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((FrameResultHandler) target).run();
        }
    }
}
