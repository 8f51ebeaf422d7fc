// Stand-in for the vision library's barcode scanner: finds the codes in a frame with ZXing.
package detectors;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import detection.Detector;
import reply.ReplyData;
import tasks.PendingTask;
import vision.InputFrame;

public class FrameDetector implements Detector {
    /** A task holding the codes found (a List of ReplyData, empty when none) or the error that stopped detection. */
    public PendingTask process(InputFrame frame) {
        try {
            return new PendingTask(decode(frame), null);
        } catch (RuntimeException e) {
            return new PendingTask(null, e);
        }
    }

    private static List<ReplyData> decode(InputFrame frame) {
        LuminanceSource source = frame.bitmap != null ? bitmapSource(frame.bitmap) : lumaSource(frame.image, frame.width, frame.height);
        List<ReplyData> codes = new ArrayList<>();
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)));
            for (Result result : results) {
                codes.add(new ReplyData(result.getText(), result.getBarcodeFormat().name()));
            }
        } catch (NotFoundException e) {
            // no code in this frame
        }
        return codes;
    }

    private static LuminanceSource bitmapSource(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }

    /** The Y plane of a YUV_420_888 image is its grey picture; rows may be padded to rowStride. */
    private static LuminanceSource lumaSource(Image image, int width, int height) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        byte[] luma = new byte[width * height];
        for (int row = 0; row < height; row++) {
            buffer.position(row * rowStride);
            buffer.get(luma, row * width, width);
        }
        return new PlanarYUVLuminanceSource(luma, width, height, 0, 0, width, height, false);
    }
}
