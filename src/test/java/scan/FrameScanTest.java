/*
 * Feeds hand-made camera frames through the scanning pipeline. analyse() wraps a Frame in a
 * BackgroundTask whose AnalyzerTask reports to a ScanController, runs it on the test thread, then
 * idles the main looper so posted results reach the shared sink. The sink keeps results and events
 * in arrival order: successes as their objects, errors as "code:message" strings. Frames are
 * either JPEG bytes of a ZXing QR code or a YUV_420_888 image whose luma plane holds a ZXing Code
 * 128 code. Frame.closed counts close calls, so tests can check how often a frame was released.
 */
package scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.os.Looper;

import androidx.camera.core.impl.A0_2;

import app.channel.BackgroundTask;
import camera.*;
import channel.StreamSink;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import detectors.FrameDetector;
import errors.DetachedException;
import futures.ResultCallback;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ExecutionException;
import modes.ScanMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scanner.*;

@RunWith(RobolectricTestRunner.class)
public class FrameScanTest {
    /**
     * Shared by the controller's result and event outputs, so a single list shows their relative
     * order.
     */
    final List<Object> sent = new ArrayList<>();
    final StreamSink sink = new StreamSink() {
        public void success(Object event) { sent.add(event); }
        // Errors are flattened to "code:message"; details are dropped.
        public void error(String code, String message, Object details) { sent.add(code + ":" + message); }
    };
    final AnalysisConfig config = new AnalysisConfig();

    /**
     * Row stride is settable so rows padded past the width can be tested; pixel stride is fixed at
     * 1, one byte per sample.
     */
    static class Plane extends Image.Plane {
        final ByteBuffer buffer; final int stride;
        Plane(byte[] bytes, int stride) { buffer = ByteBuffer.wrap(bytes); this.stride = stride; }
        public int getRowStride() { return stride; }
        public int getPixelStride() { return 1; }
        public ByteBuffer getBuffer() { return buffer; }
    }

    static class Img extends Image {
        final int format, width, height; final Plane[] planes;
        Img(int format, int width, int height, Plane... planes) { this.format = format; this.width = width; this.height = height; this.planes = planes; }
        public int getFormat() { return format; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public long getTimestamp() { return 0; }
        public int getTransform() { return 0; }
        public int getScalingMode() { return 0; }
        public Plane[] getPlanes() { return planes; }
        public void close() { }
    }

    /**
     * closed counts calls instead of flagging one, so a frame closed twice would show 2.
     */
    static class Frame implements FrameProxy {
        final Image image; int closed;
        Frame(Image image) { this.image = image; }
        public FrameMetadata getInfo() { return new FrameInfo(new A0_2(), 1, 0, null); }
        public Image getImage() { return image; }
        /**
         * A null image reports 0 × 0, which the no-image case relies on.
         */
        public int getWidth() { return image == null ? 0 : image.getWidth(); }
        public int getHeight() { return image == null ? 0 : image.getHeight(); }
        public void close() { closed++; }
    }

    ScanController controller(ScanMode mode) {
        // The 1000 passed here matches the 1000 ms the NORMAL-mode test waits before a further
        // frame is accepted.
        ScanController c = new ScanController(RuntimeEnvironment.getApplication(), new FrameDetector(), mode, 1000, false);
        c.results.sink = sink;
        // Results and events both go to the same recording sink.
        c.events.L = sink;
        // Each controller starts attached; the detached case clears this afterwards on the same
        // shared config.
        config.attached = true;
        return c;
    }

    ResultCallback analyse(ScanController c, Frame frame) {
        ResultCallback future = new ResultCallback();
        // Runs the task synchronously on the test thread rather than on an executor.
        new BackgroundTask(config, frame, new Matrix(), frame, new Rect(), new AnalyzerTask(new AnalysisCallback(c), 0), future, 1).run();
        // Results are posted to the main looper, so idling it here is what lets them reach the
        // sink before analyse returns.
        shadowOf(Looper.getMainLooper()).idle();
        return future;
    }

    static Frame jpegQr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Dark modules become opaque black and every other pixel opaque white.
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) bitmap.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Format 256 is ImageFormat.JPEG: one plane holds the whole compressed file, and its
        // stride is unused.
        return new Frame(new Img(256, 240, 240, new Plane(jpeg.toByteArray(), 0)));
    }

    static Map<String, Object> code(String text, String format) {
        Map<String, Object> map = new HashMap<>();
        map.put("text", text);
        map.put("format", format);
        return map;
    }

    @Test
    public void jpegQrCodeReachesTheSink() throws Exception {
        Frame frame = jpegQr("h4-jpeg-qr");
        ResultCallback future = analyse(controller(ScanMode.UNRESTRICTED), frame);
        assertEquals(List.of(code("h4-jpeg-qr", "QR_CODE")), sent);
        assertTrue(future.isDone());
        assertEquals(1, frame.closed);
    }

    @Test
    public void yuvCode128ReachesTheSink() {
        BitMatrix m = new Code128Writer().encode("h4-yuv-128", BarcodeFormat.CODE_128, 300, 60);
        int stride = 320; // rows padded past the width
        byte[] luma = new byte[stride * 60];
        // Each of the 60 rows copies 300 pixels (0 for a dark module, 255 for a light one) into a
        // 320-byte row. The last 20 bytes of each row stay 0, so decoding works only if the row
        // stride is honoured.
        for (int y = 0; y < 60; y++) for (int x = 0; x < 300; x++) luma[y * stride + x] = (byte) (m.get(x, y) ? 0 : 255);
        // Format 35 is YUV_420_888. Its chroma planes are half the size in each direction, 160 ×
        // 30, shared by U and V and all zero; only luma carries the code.
        byte[] chroma = new byte[160 * 30];
        Img image = new Img(35, 300, 60, new Plane(luma, stride), new Plane(chroma, 160), new Plane(chroma, 160));
        analyse(controller(ScanMode.UNRESTRICTED), new Frame(image));
        assertEquals(List.of(code("h4-yuv-128", "CODE_128")), sent);
    }

    @Test
    public void normalModeSkipsFramesUntilTheRescanDelay() throws Exception {
        ScanController c = controller(ScanMode.NORMAL);
        analyse(c, jpegQr("first"));
        Frame early = jpegQr("early");
        analyse(c, early);
        // A frame arriving inside the delay is closed once and yields nothing, so the sink still
        // holds only "first".
        assertEquals(1, early.closed);
        assertEquals(List.of(code("first", "QR_CODE")), sent);
        // Advancing the main looper's clock by 1000 ms ends the delay, so the next frame is
        // decoded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        analyse(c, jpegQr("later"));
        assertEquals(List.of(code("first", "QR_CODE"), code("later", "QR_CODE")), sent);
    }

    @Test
    public void detachedOtherFormatAndNoImage() throws Exception {
        ScanController c = controller(ScanMode.UNRESTRICTED);
        config.attached = false;
        Frame frame = jpegQr("detached");
        // With the config detached, the future fails with a DetachedException as its cause and the
        // frame is left unclosed.
        ExecutionException e = assertThrows(ExecutionException.class, () -> analyse(c, frame).get());
        assertTrue(e.getCause() instanceof DetachedException);
        assertEquals(0, frame.closed);

        config.attached = true;
        // Format 17 is ImageFormat.NV21. It is refused by an exception thrown out of analyse
        // itself, not through the future.
        Frame nv21 = new Frame(new Img(17, 4, 4, new Plane(new byte[24], 4)));
        IllegalArgumentException format = assertThrows(IllegalArgumentException.class, () -> analyse(c, nv21));
        assertEquals("Only JPEG and YUV_420_888 are supported now", format.getMessage());

        // A frame with no image completes the future with null, and nothing in this test has
        // reached the sink.
        ResultCallback future = analyse(c, new Frame(null));
        assertTrue(future.isDone());
        assertNull(future.get());
        assertEquals(List.of(), sent);
    }

    @Test
    public void detectionErrorsAndEventsReachTheSink() {
        // A Y plane shorter than its rows stops detection.
        Img image = new Img(35, 40, 40, new Plane(new byte[100], 40), new Plane(new byte[1], 20), new Plane(new byte[1], 20));
        ScanController c = controller(ScanMode.UNRESTRICTED);
        // The undersized Y plane makes detection fail, and the failure reaches the sink as an
        // error string.
        analyse(c, new Frame(image));
        // Posts an event straight through the controller's event output; it lands after the error.
        new app.media.MainTaskRunnable(c.events, "event", 27).run();
        // Exactly two entries: the detection error first, then the event.
        assertEquals(2, sent.size());
        assertTrue(((String) sent.get(0)).startsWith("MOBILE_SCANNER_BARCODE_ERROR:"));
        assertEquals("event", sent.get(1));
    }
}
