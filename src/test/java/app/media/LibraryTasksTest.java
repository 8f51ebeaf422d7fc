/*
 * Runs MainTaskRunnable's library kinds one at a time against real or hand-built collaborators. It
 * checks what each kind produced: copied streams, messages on a channel, a changed static value,
 * log lines and the arguments passed to callbacks. The last test gathers every callback's value
 * into one list, so the order of the runs fixes the expected list.
 */
package app.media;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.audio.*;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import callback.PrinterCallback;
import channel.Messenger;
import dualrender.ApiRegistrar;
import java.io.*;
import java.util.*;
import maps.*;
import media.MediaResult;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import webview.*;

/** Kinds 0, 6 to 9, 11 to 17, 19 and 20: library tasks. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTasksTest {
    private static void run(Object first, Object second, int kind) {
        new MainTaskRunnable(first, second, kind).run();
    }

    @Test
    public void tikaTasksMoveTheirStreams() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Kind 0 copies the input stream into the output stream, so "abc" in gives "abc" out.
        run(new ByteArrayInputStream("abc".getBytes()), out, 0);
        assertEquals("abc", out.toString());
        Process process = new ProcessBuilder("echo", "x").start();
        // The two-argument constructor is given a process and its own input stream. The stream is
        // closed afterwards, which the next read shows by throwing IOException.
        new MainTaskRunnable(process, process.getInputStream()).run();
        assertThrows(IOException.class, process.getInputStream()::read);
        int[] started = new int[1];
        // The one-element array lets the lambda change the count; kind 20 calls the counter once.
        run(new AsyncProcessor(), (org.apache.tika.pipes.pipesiterator.TotalCounter) () -> started[0]++, 20);
        assertEquals(1, started[0]);
    }

    @Test
    public void tileRequestGoesToTheSuffixedChannel() {
        Messenger messenger = new Messenger();
        List<Object> sent = new ArrayList<>();
        // The ".2" suffix on the channel name matches the "2" passed to MapsCallbacks. A handler
        // on the name without the suffix would not see the request.
        messenger.setDartHandler("dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile.2",
                (message, reply) -> { sent.add(message); reply.reply(List.of("tile")); });
        MapsCallbacks callbacks = new MapsCallbacks(messenger, "2");
        TilePoint point = new TilePoint(1, 2);
        TileRequest request = new TileRequest(new PrinterCallback(callbacks, "overlay"), 3);
        run(request, point, 6);
        // The message is the overlay id, the point and the zoom widened to a long (3 becomes 3L).
        // The first element of the reply becomes request.tile.
        assertEquals(List.of(Arrays.asList("overlay", point, 3L)), sent);
        assertEquals("tile", request.tile);

        // A null overlay id throws before any message goes out, so the sent list still holds only
        // the first request.
        assertThrows(NullPointerException.class, () -> run(new TileRequest(new PrinterCallback(callbacks, null), 3), point, 6));
        assertEquals(1, sent.size());
    }

    @Test
    public void scriptMessageNeedsARegisteredChannel() {
        Messenger messenger = new Messenger();
        List<Object> sent = new ArrayList<>();
        messenger.setDartHandler("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                (message, reply) -> sent.add(message));
        InstanceRegistry registry = new InstanceRegistry();
        ScriptChannel channel = new ScriptChannel(new ScriptChannelApi(new ApiRegistrar(messenger, registry)));
        // While the channel is not yet in the registry, kind 7 sends nothing. Only "hi", run after
        // registration, reaches the handler, paired with the channel instance.
        run(channel, "before", 7);
        registry.add(channel);
        run(channel, "hi", 7);
        assertEquals(List.of(Arrays.asList(channel, "hi")), sent);
    }

    @Test
    public void surfaceTerminates() {
        DeferrableSurface surface = new DeferrableSurface();
        // The static n is read before the run, so the test can show that kind 11 lowers it by one
        // once e has completed normally.
        int total = DeferrableSurface.n.get();
        surface.e.complete(null);
        run(surface, "", 11);
        assertEquals(total - 1, DeferrableSurface.n.get());

        DeferrableSurface failed = new DeferrableSurface();
        failed.e.completeExceptionally(new IOException());
        // When e completed exceptionally, kind 11 throws IllegalArgumentException. The string
        // passed as the second argument appears in the log under the "DeferrableSurface" tag.
        assertThrows(IllegalArgumentException.class, () -> run(failed, "at here.Stack", 11));
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").stream().anyMatch(l -> l.msg.contains("at here.Stack")));
    }

    @Test
    public void callbacksGetBothValues() {
        MediaResult result = new MediaResult();
        SimpleBasePlayer player = new SimpleBasePlayer();
        SphericalGLSurfaceView view = new SphericalGLSurfaceView();
        NetworkTypeObserver observer = new NetworkTypeObserver();
        // Kind 13 should hand this 5 to the listener, which makes it the first expected value.
        observer.networkType = 5;
        AudioSink.AudioTrackConfig config = new AudioSink.AudioTrackConfig();
        SurfaceTexture texture = new SurfaceTexture(1);
        List<Object> got = new ArrayList<>();
        run(player, result, 12);
        run(observer, (NetworkTypeObserver.Listener) got::add, 13);
        run((media.MediaCallback) got::add, result, 14);
        run(new AudioRendererEventListener.EventDispatcher(got::add), "decoder", 15);
        run((AudioSink.Listener) got::add, config, 16);
        run(view, texture, 17);
        run((text.FontCallback) got::add, Typeface.MONOSPACE, 8);
        run(new reply.ResultSink(new reply.ResultSink(new channels.PlatformChannel.EnvelopeReply(got::add))), "ok", 9);
        // These two values are added after all the runs, so the list ends with the result stored
        // by kind 12 and the texture stored by kind 17.
        got.add(player.state);
        got.add(view.surfaceTexture);
        // Expected order: kind 13 gives 5, kind 14 the result, kind 15 "decoder", kind 16 the
        // config and kind 8 the typeface. Kind 9's "ok" goes through both ResultSink layers and
        // arrives as the one-element list ["ok"].
        assertEquals(Arrays.asList(5, result, "decoder", config, Typeface.MONOSPACE, List.of("ok"), result, texture), got);
    }
}
