/*
 * Bundles one of many actions with two untyped arguments so the action can be posted to an
 * executor or handler as a plain Runnable. The constructors store kind, first and second. run()
 * switches on kind, casts first and second to the types that branch expects, and performs the
 * action once. Nothing checks that kind and the arguments match, so a wrong pairing only fails
 * with a ClassCastException when run() executes. The branches cover GL surface setup for single
 * and dual renderers, messages sent over channels, camera session bookkeeping, media helper calls,
 * an APK install prompt, and scanner stream events.
 */
package app.media;

import adapters.ReplyAdapter;

import callback.PrinterCallback;

import camera.FrameRequest;
import camera.FrameTransform;
import camera.ListenerDispatch;
import camera.OutputEvent;

import camera2.CameraHandle;
import camera2.CaptureControl;
import camera2.CaptureResultCheck;
import camera2.CaptureResultListener;
import camera2.YuvToRgbConverter;

import channel.Codec;
import channel.Messenger;
import channel.StreamSink;

import common.MessageFormatter;
import common.PairCallback;
import common.ResultPayload;
import common.StatusDetails;

import concurrent.ResultCallback;

import consumer.ValueSink;

import dualrender.ApiRegistrar;
import dualrender.DualFrameRenderer;
import dualrender.DualGlPipeline;
import dualrender.DualSurfaceReleaseCallback;

import executors.GlExecutor;

import futures.FutureChains;

import gl.GlChecks;

import listeners.OutputListener;

import maps.MapsCallbacks;
import maps.ReplyHandler;
import maps.TilePoint;
import maps.TileReply;
import maps.TileRequest;

import media.MediaCallback;
import media.MediaResult;

import render.FrameRenderer;
import render.GlPipeline;
import render.OutputTarget;
import render.SurfaceReleaseCallback;

import reply.ReplyData;
import reply.ResultSink;

import scanner.ScanStreamHandler;

import text.FontCallback;

import util.CodecProvider;
import util.ExecutorProvider;
import util.FutureBuilder;
import util.LogHelper;
import util.ResultEncoder;

import webview.InstanceRegistry;
import webview.ScriptChannel;
import webview.ScriptChannelApi;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.widget.Toast;

import androidx.camera.core.impl.C0_2;
import androidx.camera.core.impl.D0_2;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.q0_2;
import androidx.camera.core.impl.r0_2;
import androidx.camera.core.impl.u0_2;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.drmasnavi.yasnapda.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.apache.tika.embedder.ExternalEmbedder;
import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

import printer.PrintResult;
import printer.PrinterState;
import printer.PrinterStatus;

public final class MainTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 each have their own case, and every other value,
     * negative ones included, runs the default scanner branch.
     */
    public final int kind;
    /**
     * Argument whose type depends on kind; for kind 19 it holds the InputStream, not the Process.
     */
    public final Object first;
    public final Object second;

    /**
     * The argument order is (first, second, kind). Nothing is validated here, so a mismatch
     * between kind and the argument types only surfaces when run() casts them.
     */
    public MainTaskRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ExternalEmbedder.a((InputStream) this.first, (OutputStream) this.second);
                return;
            // Asks the target for a surface that is delivered through the renderer's GL executor.
            // The surface is registered with the pipeline before it is recorded in outputSurfaces
            // under that target.
            case 1:
                FrameRenderer surfaceOwner = (FrameRenderer) this.first;
                GlExecutor executor = surfaceOwner.executor;
                OutputTarget target = (OutputTarget) this.second;
                Surface surface = target.getSurface(executor, new OutputListener(surfaceOwner, target, 1));
                surfaceOwner.pipeline.registerOutputSurface(surface);
                surfaceOwner.outputSurfaces.put(target, surface);
                return;
            // Creates a new input surface backed by the pipeline's texture, for an incoming frame
            // request.
            case 2:
                FrameRenderer owner = (FrameRenderer) this.first;
                FrameRequest frame = (FrameRequest) this.second;
                // The input counter goes up before the state checks, so it is incremented even
                // when a check below throws.
                owner.inputCount++;
                GlPipeline pipeline = owner.pipeline;
                // These checks use the pipeline's initialized flag and its GL thread, and they run
                // before any SurfaceTexture is built on textureId.
                GlChecks.checkState(true, pipeline.initialized);
                GlChecks.checkThread(pipeline.glThread);
                int textureId = pipeline.textureId;
                SurfaceTexture texture = new SurfaceTexture(textureId);
                // The buffer matches the requested resolution; for example, a 1920x1080 request
                // gives a 1920x1080 buffer.
                texture.setDefaultBufferSize(frame.resolution.getWidth(), frame.resolution.getHeight());
                Surface surface1 = new Surface(texture);
                GlExecutor executor1 = owner.executor;
                PairCallback callback = new PairCallback(owner, frame, 2);
                FrameTransform pending;
                // The listener and executor are installed, and any transform already present is
                // read, inside one locked block. A transform that was set beforehand is therefore
                // picked up here and dispatched right away below.
                synchronized (frame.lock) {
                    frame.transformListener = callback;
                    frame.transformExecutor = executor1;
                    pending = frame.transformInfo;
                }
                if (pending != null) {
                    executor1.execute(new ListenerDispatch(callback, pending, 1));
                }
                // The release callback is given the renderer, the request, and the texture and
                // surface created here.
                frame.provideSurface(surface1, owner.executor, new SurfaceReleaseCallback(owner, frame, texture, surface1));
                // Frame-available events go to the renderer itself, on the renderer's handler.
                texture.setOnFrameAvailableListener(owner, owner.handler);
                return;
            // Reads the AtomicReference when the task runs, not when it is posted. Whatever sink
            // is installed at that moment receives the OutputEvent for the target.
            case 3:
                OutputTarget target1 = (OutputTarget) this.first;
                // getClass() throws NullPointerException for a null target before the event is
                // built.
                target1.getClass();
                ((ValueSink) ((AtomicReference) this.second).get()).accept(new OutputEvent(target1));
                return;
            // Works like case 2 but for the dual renderer: the frontCamera flag picks the front or
            // back texture id, and the new SurfaceTexture is stored in the matching slot.
            case 4:
                DualFrameRenderer owner1 = (DualFrameRenderer) this.first;
                owner1.inputCount++;
                FrameRequest frame1 = (FrameRequest) this.second;
                DualGlPipeline dualPipeline = owner1.pipeline;
                GlChecks.checkState(true, dualPipeline.initialized);
                GlChecks.checkThread(dualPipeline.glThread);
                boolean isFrontCamera = frame1.frontCamera;
                int textureId1 = isFrontCamera ? dualPipeline.frontTextureId : dualPipeline.backTextureId;
                SurfaceTexture texture1 = new SurfaceTexture(textureId1);
                Size size = frame1.resolution;
                texture1.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface2 = new Surface(texture1);
                DualSurfaceReleaseCallback callback1 = new DualSurfaceReleaseCallback(owner1, texture1, surface2);
                frame1.provideSurface(surface2, owner1.executor, callback1);
                // Only the back texture registers the renderer as its frame-available listener;
                // the front texture is just stored.
                if (isFrontCamera) {
                    owner1.frontTexture = texture1;
                    return;
                } else {
                    owner1.backTexture = texture1;
                    texture1.setOnFrameAvailableListener(owner1, owner1.handler);
                    return;
                }
            // Registers an output surface for the dual renderer, the same way as case 1 but with
            // OutputListener kind 2.
            case 5:
                DualFrameRenderer owner2 = (DualFrameRenderer) this.first;
                GlExecutor executor2 = owner2.executor;
                OutputTarget target2 = (OutputTarget) this.second;
                Surface surface3 = target2.getSurface(executor2, new OutputListener(owner2, target2, 2));
                owner2.pipeline.registerOutputSurface(surface3);
                owner2.outputSurfaces.put(target2, surface3);
                return;
            // Sends a tile request over a message channel. The reply comes back through two nested
            // TileReply wrappers around the request.
            case 6:
                TileRequest request = (TileRequest) this.first;
                PrinterCallback printerCallback = (PrinterCallback) request.owner;
                MapsCallbacks callbacks = (MapsCallbacks) printerCallback.handle;
                long zoom = request.zoomLevel;
                TileReply reply = new TileReply(request, 1);
                TileReply outerReply = new TileReply(reply, 0);
                callbacks.getClass();
                String overlayId = (String) printerCallback.payload;
                // A null overlay id fails here with the standard Kotlin null-parameter error,
                // before any message is sent.
                Intrinsics.checkNotNullParameter(overlayId, "tileOverlayIdArg");
                TilePoint point = (TilePoint) this.second;
                String suffix = callbacks.suffix;
                // A non-empty suffix is joined with a dot; for example, suffix "2" gives the base
                // name plus ".2". An empty suffix leaves the base name unchanged.
                String channelName = MessageFormatter.append("dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile",
                        suffix.length() > 0 ? ".".concat(suffix) : "");
                Codec codec = CodecProvider.get();
                Messenger messenger = callbacks.messenger;
                // The arguments go out as a three-element list in the order overlay id, point,
                // zoom. The PairCallback holds the channel name together with the outer reply.
                new ResultPayload(messenger, channelName, codec, null).send(CollectionsKt.listOf(overlayId, point, zoom),
                        new PairCallback(outerReply, channelName, 5));
                return;
            // Forwards a script message over the channel only while the channel instance is still
            // registered.
            case 7:
                ReplyHandler replyHandler = new ReplyHandler(1);
                ScriptChannel instance = (ScriptChannel) this.first;
                ScriptChannelApi api = instance.api;
                String message = (String) this.second;
                Intrinsics.checkNotNullParameter(message, "messageArg");
                ApiRegistrar instanceManager = api.registrar;
                instanceManager.getClass();
                // Membership in the registry decides whether anything is sent.
                if (((InstanceRegistry) instanceManager.registry).contains(instance)) {
                    Codec codec1 = instanceManager.getCodec();
                    Messenger messenger1 = (Messenger) instanceManager.messenger;
                    new ResultPayload(messenger1, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec1,
                            null).send(CollectionsKt.listOf(instance, message), new ReplyAdapter(replyHandler, 10));
                } else {
                    MessageFormatter.createError("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
                }
                return;
            case 8:
                ((FontCallback) this.first).onFontLoaded((Typeface) this.second);
                return;
            // The value goes to the sink stored in the first sink's delegate field, not to the
            // first sink itself.
            case 9:
                ((ResultSink) ((ResultSink) this.first).delegate).success(this.second);
                return;
            // Builds a fixed result: PRINTER_REBOOTED with UNKNOWN state and NO_CONNECTION status,
            // plus the string from second. It is delivered as a map to the sink held in the
            // callback's payload.
            case 10:
                PrinterCallback printerCallback2 = (PrinterCallback) this.first;
                printerCallback2.getClass();
                HashMap map = new ResultPayload(PrintResult.PRINTER_REBOOTED, new StatusDetails(PrinterState.UNKNOWN, PrinterStatus.NO_CONNECTION, 28, false), null, (String) this.second).toMap();
                ((ResultSink) printerCallback2.payload).success(map);
                return;
            // The string in second is a stack trace captured earlier. It is logged only if the
            // get() call below throws, and that failure is then rethrown as
            // IllegalArgumentException with the original exception as its cause.
            case 11:
                DeferrableSurface deferrableSurface = (DeferrableSurface) this.first;
                String stackTrace = (String) this.second;
                deferrableSurface.getClass();
                try {
                    deferrableSurface.e.get();
                    deferrableSurface.e(DeferrableSurface.n.decrementAndGet(), DeferrableSurface.m.get(), "Surface terminated");
                    return;
                } catch (Exception e) {
                    LogHelper.error("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + stackTrace);
                    synchronized (deferrableSurface.a) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", deferrableSurface, deferrableSurface.c, Integer.valueOf(deferrableSurface.b)), e);
                    }
                }
            // Kinds 12 to 17 each pass both arguments to a static helper of the class named in the
            // cast.
            case 12:
                SimpleBasePlayer.p((SimpleBasePlayer) this.first, (MediaResult) this.second);
                return;
            case 13:
                NetworkTypeObserver.a((NetworkTypeObserver) this.first, (NetworkTypeObserver.Listener) this.second);
                return;
            case 14:
                Util.b((MediaCallback) this.first, (MediaResult) this.second);
                return;
            case 15:
                AudioRendererEventListener.EventDispatcher.l((AudioRendererEventListener.EventDispatcher) this.first, (String) this.second);
                return;
            case 16:
                DefaultAudioSink.b((AudioSink.Listener) this.first, (AudioSink.AudioTrackConfig) this.second);
                return;
            case 17:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) this.first, (SurfaceTexture) this.second);
                return;
            // Installs the APK directly when the device is below Android O, where no per-app
            // permission exists, or when the permission is already granted.
            case 18:
                MainActivity mainActivity = (MainActivity) this.first;
                File file = (File) this.second;
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || mainActivity.getPackageManager().canRequestPackageInstalls()) {
                        mainActivity.installApk(file);
                        return;
                    }
                    // Without that permission, the user is sent to the unknown-sources settings
                    // for this package with request code 1234; MainActivity.onActivityResult tries
                    // the install again when the user comes back.
                    mainActivity.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + mainActivity.getPackageName())), 1234);
                    // A long toast follows the settings launch. makeText's result is null-checked
                    // before show().
                    Toast toast = Toast.makeText(mainActivity, "لطفاً اجازه نصب از این منبع را بدهید", Toast.LENGTH_LONG);
                    if (toast != null) {
                        toast.show();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.e("MainActivity", "Failed to initiate install", e);
                    Toast toast = Toast.makeText(mainActivity, "خطا در اجرای نصب", Toast.LENGTH_LONG);
                    if (toast != null) {
                        toast.show();
                        return;
                    }
                    return;
                }
            case 19:
                // The argument order is reversed here: the Process comes from second and the
                // stream from first, matching the two-argument constructor.
                ExternalParser.b((Process) this.second, (InputStream) this.first);
                return;
            case 20:
                AsyncProcessor.a((AsyncProcessor) this.first, (TotalCounter) this.second);
                return;
            // Reserves the next sequence number when the task runs, builds a future from the
            // control and that number, and links it to the callback in second through
            // FutureChains.propagate on the provider's executor.
            case 21:
                CaptureControl control = (CaptureControl) this.first;
                long sequence = control.nextSequence();
                FutureChains.propagate(true, FutureBuilder.create(new androidx.media3.exoplayer.upstream.experimental.a_2(control, sequence)), (ResultCallback) this.second, ExecutorProvider.get());
                return;
            // Offers the capture result to every registered check. Checks that return true are
            // collected and removed after the loop, because removing from a HashSet during
            // iteration would throw ConcurrentModificationException.
            case 22:
                CaptureResultListener resultListener = (CaptureResultListener) this.first;
                HashSet matched = new HashSet();
                HashSet listeners = (HashSet) resultListener.listeners;
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    CaptureResultCheck check = (CaptureResultCheck) it.next();
                    if (check.onCaptureResult((TotalCaptureResult) this.second)) {
                        matched.add(check);
                    }
                }
                if (!matched.isEmpty()) {
                    listeners.removeAll(matched);
                    return;
                }
                return;
            // Marks the named use case inactive. Its entry is removed only when its state's other
            // flag is false too, and updateSession runs whether or not the name was present.
            case 23:
                CameraHandle handle = (CameraHandle) this.first;
                handle.getClass();
                String useCaseName = (String) this.second;
                handle.log("Use case " + useCaseName + " INACTIVE", null);
                LinkedHashMap linkedHashMap = (LinkedHashMap) handle.attachState.useCases;
                if (linkedHashMap.containsKey(useCaseName)) {
                    C0_2 useCaseState = (C0_2) linkedHashMap.get(useCaseName);
                    useCaseState.f = false;
                    if (!useCaseState.e) {
                        linkedHashMap.remove(useCaseName);
                    }
                }
                handle.updateSession();
                return;
            case 24:
                q0_2 errorListener = (q0_2) this.first;
                errorListener.a((u0_2) this.second, r0_2.SESSION_ERROR_SURFACE_NEEDS_RESET);
                return;
            // The Surface is released before the SurfaceTexture it was created from.
            case 25:
                ((Surface) this.first).release();
                ((SurfaceTexture) this.second).release();
                return;
            // Answers FALSE when there is no converter. Otherwise it answers whether the
            // converter's use case id is attached in the camera's attach state.
            case 26:
                CameraHandle cameraHandle = (CameraHandle) this.first;
                YuvToRgbConverter yuvToRgbConverter = cameraHandle.converter;
                ResultCallback resultCallback = (ResultCallback) this.second;
                if (yuvToRgbConverter == null) {
                    resultCallback.set(Boolean.FALSE);
                    return;
                } else {
                    String useCaseId = CameraHandle.useCaseId(yuvToRgbConverter);
                    resultCallback.set(cameraHandle.attachState.isUseCaseAttached(useCaseId));
                    return;
                }
            // Emits the value on the stream when a sink is set; with a null sink the event is
            // dropped.
            case 27:
                StreamSink sink = (StreamSink) ((D0_2) this.first).L;
                if (sink != null) {
                    sink.success(this.second);
                    return;
                }
                return;
            // Reports the message as a stream error with a fixed error code, again only when a
            // sink is set.
            case 28:
                StreamSink sink2 = (StreamSink) ((D0_2) this.first).L;
                if (sink2 != null) {
                    sink2.error("MOBILE_SCANNER_BARCODE_ERROR", (String) this.second, null);
                    return;
                }
                return;
            // Any kind not handled above encodes the reply data and emits it on the scanner
            // stream, if a sink exists.
            default:
                StreamSink sink3 = ((ScanStreamHandler) this.first).sink;
                if (sink3 != null) {
                    sink3.success(ResultEncoder.encode((ReplyData) this.second));
                    return;
                }
                return;
        }
    }

    /**
     * Sets kind 19 and stores the process in second and the stream in first, which is the order
     * case 19 reads them back in.
     */
    public MainTaskRunnable(Process process, InputStream inputStream) {
        this.kind = 19;
        this.second = process;
        this.first = inputStream;
    }
}
