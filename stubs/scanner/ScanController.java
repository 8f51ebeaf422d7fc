// Stand-in for the barcode scanner plugin's camera scanner: the settings and state BackgroundTask's frame branch reads.
package scanner;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.impl.D0_2;

import detection.Detector;
import modes.ScanMode;

public class ScanController {
    public final Context context;
    /** The barcode detector, or null once scanning stops. */
    public volatile Detector detector;
    public final ScanMode scanMode;
    /** In NORMAL mode, the pause in milliseconds after a frame before the next is analysed. */
    public final long rescanDelay;
    /** Frames are turned into RGB bitmaps before detection. */
    public final boolean convertYuv;
    /** Set while NORMAL mode waits out rescanDelay. */
    public volatile boolean frameHandled;
    /** The stream the found codes go to. */
    public final ScanStreamHandler results = new ScanStreamHandler();
    /** The stream detection errors go to. */
    public final D0_2 events = new D0_2();

    public ScanController(Context context, Detector detector, ScanMode scanMode, long rescanDelay, boolean convertYuv) {
        this.context = context;
        this.detector = detector;
        this.scanMode = scanMode;
        this.rescanDelay = rescanDelay;
        this.convertYuv = convertYuv;
    }

    /** A copy of a converted frame that outlives it, since the converted bitmap is recycled. */
    public static Bitmap adjustBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
