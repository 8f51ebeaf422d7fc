// Stand-in for the barcode scanner plugin's delayed controller task: kind 1 ends NORMAL mode's rescan pause.
package runners;

import scanner.ScanController;

public class ControllerRunnable implements Runnable {
    public final ScanController controller;
    public final int kind;

    public ControllerRunnable(ScanController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // The next frame is analysed again.
            controller.frameHandled = false;
        }
    }
}
