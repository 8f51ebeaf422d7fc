/*
 * Runs one of two background jobs, chosen by mode, and casts the eight constructor arguments
 * differently for each. Mode 0 redeems a PIN. It posts the package name, the PIN, the device hash
 * and the model as JSON over HTTPS, checks the returned grant with RootDetector.verifyGrant,
 * stores the grant in shared preferences and passes the outcome to RedeemResultRunnable on the UI
 * thread. Any other mode analyses one camera frame. It applies the target crop, builds an
 * InputFrame from the image, hands it to the controller's detector and completes resultCallback.
 * PinSubmitListener queues mode 0 tasks on RootDetector.executor.
 */
package app.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.widget.Button;
import android.widget.EditText;

import androidx.camera.core.impl.A0_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import camera.AnalysisConfig;
import camera.FrameInfo;
import camera.FrameMetadata;
import camera.FrameProcessor;
import camera.FrameProxy;
import detection.Detector;
import detectors.FrameDetector;
import errors.DetachedException;
import futures.ResultCallback;
import modes.ScanMode;
import preconditions.Requirements;
import render.YuvToRgbConverter;
import runners.ControllerRunnable;
import scanner.AnalysisCallback;
import scanner.AnalyzerTask;
import scanner.FrameResultHandler;
import scanner.ScanController;
import tasks.PendingTask;
import tasks.TaskExecutors;
import vision.InputFrame;

public final class BackgroundTask implements Runnable {
    /**
     * A value of 0 selects PIN redemption; any other value takes the default branch, which does
     * frame analysis.
     */
    public final int mode;
    /**
     * run() casts each Object field by mode. In mode 0 they hold the Activity, the sanitized PIN
     * StringBuilder, the AlertDialog, the UpdateTask, the EditText, the Button and the error
     * String. Otherwise they hold the AnalysisConfig, the source FrameProxy, the sensor-to-view
     * Matrix, the FrameProxy to close, the target Rect, the AnalyzerTask and the ResultCallback.
     */
    public final Object context;
    public final Object pinOrInput;
    public final Object dialog;
    public final Object callback;
    public final Object input;
    public final Object button;
    public final Object message;

    /**
     * No types are checked here, so a field of the wrong type for its mode only fails as a
     * ClassCastException inside run().
     */
    public BackgroundTask(Object context, Object pinOrInput, Object dialog, Object callback, Object input, Object button,
            Object message, int mode) {
        this.mode = mode;
        this.context = context;
        this.pinOrInput = pinOrInput;
        this.dialog = dialog;
        this.callback = callback;
        this.input = input;
        this.button = button;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Mode 0 runs on the RootDetector.executor thread, so the blocking network call
                // stays off the main thread; every view update is deferred to runOnUiThread below.
                Activity activity = (Activity) context;
                Context appContext = activity.getApplicationContext();
                String pin = ((StringBuilder) pinOrInput).toString();
                boolean ok = false;
                HttpsURLConnection connection = null;
                try {
                    // Each break out of this labelled block jumps straight to the UI dispatch with
                    // ok still false.
                    redeem: {
                        SharedPreferences prefs = appContext.getSharedPreferences("cerp_android_root_access_v1", 0);
                        // The installation id is created once and committed synchronously. If the
                        // commit fails the redemption stops, because verifyGrant later rebuilds
                        // the device hash from the stored id and could not match.
                        String installation = prefs.getString("installation", null);
                        if (installation == null) {
                            installation = UUID.randomUUID().toString();
                            if (!prefs.edit().putString("installation", installation).commit()) {
                                break redeem;
                            }
                        }

                        // The device field is the same SHA-256 hex value that verifyGrant signs
                        // against, so an issued grant is tied to this Android id and installation
                        // id.
                        String json = new JSONObject().put("app", appContext.getPackageName()).put("pin", pin).put("device", RootDetector.deviceHash(appContext, installation)).put("model", Build.MODEL).toString();
                        byte[] body = json.getBytes(StandardCharsets.UTF_8);
                        connection = (HttpsURLConnection) new URL("https://api.vendor.example/api/services/app/AndroidRootAccess/Redeem").openConnection();
                        // Redirects are not followed, so a 3xx answer fails the HTTP_OK check
                        // below instead of reaching another host.
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestMethod("POST");
                        // Connect and read time out after 10 s and 15 s; a timeout throws, the
                        // catch swallows it, and ok stays false.
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(15000);
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Accept", "application/json");
                        connection.setDoOutput(true);
                        // The fixed length is the UTF-8 byte count of the JSON, not its character
                        // count, so non-ASCII text is still sized correctly.
                        connection.setFixedLengthStreamingMode(body.length);
                        try (OutputStream output = connection.getOutputStream()) {
                            output.write(body);
                        }

                        // Only 200 counts as success; any other code, including 201 or 3xx, ends
                        // the attempt with ok false.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            break redeem;
                        }

                        String grant = null;
                        try (InputStream input = connection.getInputStream()) {
                            ByteArrayOutputStream answer = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];

                            // Reads in 1 KiB chunks until end of stream and only then parses the
                            // collected body as JSON.
                            while (true) {
                                int read = input.read(buffer);
                                if (read == -1) {
                                    json = answer.toString("UTF-8");
                                    // optString yields an empty string when result is missing, and
                                    // verifyGrant then returns false for it.
                                    grant = new JSONObject(json).optString("result", "");
                                    break;
                                }

                                // responses larger than 8 KiB are ignored
                                if (answer.size() + read > 8192) {
                                    // Leaving here skips parsing, so grant stays null and the
                                    // check below fails. For example, 8000 buffered bytes plus a
                                    // 1024-byte read gives 9024, which is over 8192.
                                    break;
                                }

                                answer.write(buffer, 0, read);
                            }
                        }

                        // The checks run in order. The grant is stored only after it verifies, and
                        // ok is set only if the commit succeeds, so isDeviceRooted later finds a
                        // grant that already passed verification.
                        if (grant != null && RootDetector.verifyGrant(appContext, installation, grant) && prefs.edit().putString("grant", grant).commit()) {
                            ok = true;
                        }
                    }
                } catch (Exception ignored) {
                    // redemption failed; ok stays false
                } finally {
                    // The connection is released on every path, including exceptions and early
                    // breaks.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                final AlertDialog dialog = (AlertDialog) this.dialog;
                final UpdateTask callback = (UpdateTask) this.callback;
                final EditText input = (EditText) this.input;
                final Button button = (Button) this.button;
                final String message = (String) this.message;
                // The UI step runs on failure too, so the dialog's input and button get re-enabled
                // and show the error.
                activity.runOnUiThread(new RedeemResultRunnable(activity, ok, dialog, callback, input, button, message));
                return;
            }
            default: {
                final AnalysisConfig config = (AnalysisConfig) context;
                final FrameProxy image = (FrameProxy) pinOrInput;
                final Matrix sensorToViewTransform = (Matrix) dialog;
                final FrameProxy imageCloseHandle = (FrameProxy) callback;
                final Rect targetRect = (Rect) input;
                final AnalyzerTask analyzer = (AnalyzerTask) button;
                final ResultCallback resultCallback = (ResultCallback) message;
                // When the analysis is detached, no frame work happens and the callback fails with
                // DetachedException.
                if (config.attached) {
                    A0_2 tag = image.getInfo().getTag();
                    long timestamp = image.getInfo().getTimestamp();
                    // If output rotation is enabled the frame is marked with 0 degrees; otherwise
                    // it carries the relative rotation.
                    int rotationDegrees = config.outputRotationEnabled ? 0 : config.relativeRotation;
                    FrameInfo frameInfo = new FrameInfo(tag, timestamp, rotationDegrees, sensorToViewTransform);
                    // Tag and timestamp come from image, but the processor wraps imageCloseHandle,
                    // and that handle is what close() acts on later.
                    final FrameProcessor frame = new FrameProcessor(imageCloseHandle, null, frameInfo);
                    // An empty target means no crop. Otherwise the target is clipped to the frame:
                    // (-10,-10,50,50) on a 640x480 frame becomes (0,0,50,50). A rect that misses
                    // the frame becomes empty, because intersect leaves it unchanged when it
                    // returns false.
                    if (!targetRect.isEmpty()) {
                        Rect effectiveTargetRect = new Rect(targetRect);
                        if (!effectiveTargetRect.intersect(0, 0, frame.width, frame.height)) {
                            effectiveTargetRect.setEmpty();
                        }

                        // cropRect is written under frame.lock so other code that locks on it sees
                        // a complete Rect.
                        synchronized (frame.lock) {
                            frame.cropRect = effectiveTargetRect;
                        }
                    }

                    AnalysisCallback owner = (AnalysisCallback) analyzer.target;
                    FrameProxy source = frame.frame;
                    Image mediaImage = source.getImage();
                    // Without a backing Image no detection runs, but resultCallback is still
                    // completed below.
                    if (mediaImage != null) {
                        ScanController controller = owner.controller;
                        FrameMetadata metadata = frame.info;
                        InputFrame inputFrame;
                        // Conversion path: the YUV image is drawn into an ARGB_8888 bitmap of the
                        // same size, then passed through ScanController.adjustBitmap.
                        if (controller.convertYuv) {
                            Image yuvImage = source.getImage();
                            if (yuvImage == null) {
                                throw new IllegalArgumentException("Image is null");
                            }

                            Bitmap bitmap = Bitmap.createBitmap(yuvImage.getWidth(), yuvImage.getHeight(), Bitmap.Config.ARGB_8888);
                            try {
                                Context appContext = controller.context.getApplicationContext();
                                YuvToRgbConverter converter = new YuvToRgbConverter(appContext);
                                converter.convert(yuvImage, bitmap);
                                Bitmap adjusted = ScanController.adjustBitmap(bitmap);
                                // A new converter is built for every frame, so its allocations,
                                // script and RenderScript context are destroyed once this frame is
                                // converted.
                                Allocation inputAllocation = converter.inputAllocation;
                                if (inputAllocation != null) {
                                    inputAllocation.destroy();
                                }

                                Allocation outputAllocation = converter.outputAllocation;
                                if (outputAllocation != null) {
                                    outputAllocation.destroy();
                                }

                                converter.script.destroy();
                                converter.renderScript.destroy();
                                int rotation = metadata.getRotationDegrees();
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                inputFrame = new InputFrame(rotation, adjusted);
                                InputFrame.recordCreation(-1, 1, elapsedRealtime, adjusted.getHeight(), adjusted.getWidth(), adjusted.getAllocationByteCount(), rotation);
                            } finally {
                                // The finally block recycles the intermediate bitmap and closes
                                // the frame even if conversion throws.
                                bitmap.recycle();
                                frame.close();
                            }
                        } else {
                            int rotation = metadata.getRotationDegrees();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            InputFrame.validateRotation(rotation);
                            // Only JPEG and YUV_420_888 get past this point; any other format
                            // fails the requirement.
                            Requirements.require("Only JPEG and YUV_420_888 are supported now", mediaImage.getFormat() == ImageFormat.JPEG || mediaImage.getFormat() == ImageFormat.YUV_420_888);
                            Image.Plane[] planes = mediaImage.getPlanes();
                            int limit;
                            if (mediaImage.getFormat() == ImageFormat.JPEG) {
                                // For JPEG the recorded size is the compressed length of the
                                // single plane.
                                limit = mediaImage.getPlanes()[0].getBuffer().limit();
                                Requirements.require("Only JPEG is supported now", mediaImage.getFormat() == ImageFormat.JPEG);
                                Image.Plane[] jpegPlanes = mediaImage.getPlanes();
                                if (jpegPlanes == null || jpegPlanes.length != 1) {
                                    throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                                }

                                ByteBuffer buffer = jpegPlanes[0].getBuffer();
                                ((Buffer) buffer).rewind();
                                int remaining = buffer.remaining();
                                byte[] bytes = new byte[remaining];
                                buffer.get(bytes);
                                Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, remaining);
                                int width = decoded.getWidth();
                                int height = decoded.getHeight();
                                Bitmap rotated;
                                // For JPEG the rotation is applied to the decoded bitmap itself,
                                // so the InputFrame is created with rotation 0.
                                if (rotation == 0) {
                                    rotated = Bitmap.createBitmap(decoded, 0, 0, width, height);
                                } else {
                                    Matrix rotationMatrix = new Matrix();
                                    rotationMatrix.postRotate(rotation);
                                    rotated = Bitmap.createBitmap(decoded, 0, 0, width, height, rotationMatrix, true);
                                }

                                inputFrame = new InputFrame(0, rotated);
                            } else {
                                // YUV planes are rewound and the Image is wrapped directly,
                                // keeping the rotation as metadata.
                                for (Image.Plane plane : planes) {
                                    if (plane.getBuffer() != null) {
                                        ((Buffer) plane.getBuffer()).rewind();
                                    }
                                }

                                int width = mediaImage.getWidth();
                                int height = mediaImage.getHeight();
                                inputFrame = new InputFrame(mediaImage, width, height, rotation);
                                // The size is the luma plane's limit times 3/2, the 4:2:0 total. A
                                // 307200-byte Y plane gives 460800.
                                limit = mediaImage.getPlanes()[0].getBuffer().limit() * 3 / 2;
                            }

                            InputFrame.recordCreation(mediaImage.getFormat(), 5, elapsedRealtime, mediaImage.getHeight(), mediaImage.getWidth(), limit, rotation);
                        }

                        ScanMode scanMode = controller.scanMode;
                        ScanMode normal = ScanMode.NORMAL;
                        // In NORMAL mode, once one frame has been handled, further frames are
                        // closed right away without detection.
                        if (scanMode == normal && controller.frameHandled) {
                            frame.close();
                        } else {
                            if (scanMode == normal) {
                                controller.frameHandled = true;
                            }

                            Detector detector = controller.detector;
                            if (detector != null) {
                                // The detector's pending task reports to FrameResultHandler
                                // through an AnalyzerTask in mode 1 on TaskExecutors.DEFAULT, and
                                // also to an AnalysisCallback for the controller.
                                PendingTask task = ((FrameDetector) detector).process(inputFrame);
                                FrameResultHandler handler = new FrameResultHandler(controller, frame, inputFrame, mediaImage);
                                AnalyzerTask listener = new AnalyzerTask(handler, 1);
                                task.addListener(TaskExecutors.DEFAULT, listener);
                                task.addCallback(new AnalysisCallback(controller));
                            }

                            if (controller.scanMode == normal) {
                                // In NORMAL mode a ControllerRunnable in mode 1 is posted to the
                                // main looper after controller.rescanDelay milliseconds.
                                new Handler(Looper.getMainLooper()).postDelayed(new ControllerRunnable(controller, 1), controller.rescanDelay);
                            }
                        }
                    }

                    // Completion is signalled as soon as detection is dispatched, not when it
                    // finishes.
                    resultCallback.set(null);
                } else {
                    resultCallback.setException(new DetachedException("ImageAnalysis is detached"));
                }

                return;
            }
        }
    }
}
