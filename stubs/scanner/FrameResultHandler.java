// Stand-in for the barcode scanner plugin's completion listener: hands a frame back once its detection is over.
package scanner;

import android.media.Image;

import camera.FrameProcessor;
import vision.InputFrame;

public class FrameResultHandler implements Runnable {
    private final FrameProcessor frame;

    public FrameResultHandler(ScanController controller, FrameProcessor frame, InputFrame inputFrame, Image mediaImage) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.close();
    }
}
