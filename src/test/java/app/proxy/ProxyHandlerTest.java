/*
 * Exercises the ProxyHandler constructors one at a time, each wrapping a different collaborator,
 * and checks that calls on the handler reach it. The roles covered are text input, a state holder
 * and a flow, menu callbacks, a binary messenger, transport uploads and camera quirks and values.
 * Keyboard restarts are counted by a shadow, and the wrapped object is read back through the
 * private "target" field.
 */
package app.proxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import channel.Messenger;
import io.flutter.plugin.editing.i_2;
import io.flutter.plugin.editing.j_2;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowInputMethodManager;

/** ProxyHandler's roles other than the label printer's commands. */
@RunWith(RobolectricTestRunner.class)
public class ProxyHandlerTest {
    /** Counts the keyboard restarts. */
    @Implements(InputMethodManager.class)
    public static class CountingImm extends ShadowInputMethodManager {
        /**
         * The count is static and shared by every instance, so textInput sets it to zero before
         * counting.
         */
        static int restarts;

        @Implementation
        protected void restartInput(View view) {
            restarts++;
        }
    }

    /**
     * Reads the private field by reflection, so a test can check which object a ProxyHandler was
     * built around.
     */
    private static Object target(ProxyHandler handler) throws Exception {
        Field field = ProxyHandler.class.getDeclaredField("target");
        field.setAccessible(true);
        return field.get(handler);
    }

    @Test
    @Config(shadows = CountingImm.class)
    public void textInput() {
        CountingImm.restarts = 0;
        View view = new View(RuntimeEnvironment.getApplication());
        j_2 plugin = new j_2(view);
        ProxyHandler input = new ProxyHandler(plugin, 0);
        // The Autofill carries this value, and the test expects the plugin to keep this same
        // instance after startInput.
        H3.x filled = new H3.x("ab", -1, -1);
        H3.u_2 config = new H3.u_2(new H3.u_2.Autofill(filled));
        input.startInput(7, config);
        assertSame(config, plugin.f);
        assertEquals(i_2.FRAMEWORK_CLIENT, plugin.e.b);
        assertEquals(7, plugin.e.a);
        assertTrue(plugin.i);
        assertSame(filled, plugin.h.state);
        assertEquals(List.of(plugin), plugin.h.listeners);

        // Scaled by 2, moved by (10, 20)
        input.updateTransform(30, 40, new double[] {2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 1, 0, 10, 20, 0, 1});
        // The matrix is column-major: 2 at indexes 0 and 5 scales by 2, and 10 and 20 at indexes
        // 12 and 13 translate. A 30 by 40 box maps to corners (10, 20) and (70, 100), then each is
        // multiplied by density. Left and top are truncated and right and bottom are rounded up.
        float d = view.getResources().getDisplayMetrics().density;
        assertEquals(new Rect((int) (10 * d), (int) (20 * d), (int) Math.ceil(70 * d), (int) Math.ceil(100 * d)),
                plugin.m);

        // The pending restart, then only a changed composing text restarts
        input.updateEditingState(new H3.x("hello", 0, 5));
        input.updateEditingState(new H3.x("hello!", 0, 5));
        // The first update makes the restart that startInput left pending. "hello!" keeps the same
        // selection range and does not restart again.
        assertEquals(1, CountingImm.restarts);
        H3.x changed = new H3.x("jello", 0, 5);
        input.updateEditingState(changed);
        // "jello" changes the text inside the 0 to 5 range, which gives the second restart.
        assertEquals(2, CountingImm.restarts);
        assertSame(changed, plugin.h.state);

        input.onFocusChanged(3, true);
        assertEquals(i_2.VIRTUAL_DISPLAY_PLATFORM_VIEW, plugin.e.b);
        // Gaining focus on platform view 3 switches the client kind and restarts input once more.
        assertEquals(3, CountingImm.restarts);
        plugin.j = new BaseInputConnection(view, false);
        input.onFocusChanged(3, false);
        assertEquals(i_2.PHYSICAL_DISPLAY_PLATFORM_VIEW, plugin.e.b);
        // Losing focus switches the client kind again and drops the input connection set just
        // before.
        assertNull(plugin.j);
    }

    @Test
    public void stateFlow() {
        ProxyHandler store = new ProxyHandler(0);
        // Before any update, the state is the shared instance j0.h0_2.b.
        assertSame(j0.h0_2.b, store.getState());
        j0.c_2 second = new j0.c_2(2);
        store.updateState(second);
        // The c_2 with 1 arriving after the one with 2 does not replace it.
        store.updateState(new j0.c_2(1));
        assertSame(second, store.getState());
        j0.W_2 last = new j0.W_2(3);
        store.updateState(last);
        // After a W_2, a later c_2 with 4 leaves the W_2 in place.
        store.updateState(new j0.c_2(4));
        assertSame(last, store.getState());

        List<Object> got = new ArrayList<>();
        ProxyHandler flow = new ProxyHandler((Function2<s4.e, Continuation<? super Unit>, Object>) (c, k) -> c.a("v", k));
        // The continuation does nothing when resumed; the test only checks that "v" reached the
        // collector during x.
        flow.x((value, k) -> got.add(value), new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        });
        assertEquals(List.of("v"), got);
    }

    @Test
    public void menus() {
        k.i_2 root = new k.i_2();
        k.s_2 sub = new k.s_2(root, new RoboMenuItem());
        k.i_2 own = new k.i_2();
        l.j_2 presenter = new l.j_2(own);
        List<k.i_2> heard = new ArrayList<>();
        presenter.V = new k.n_2() {
            @Override
            public void d(k.i_2 menu, boolean closeAll) {
                heard.add(menu);
            }

            @Override
            public boolean y(k.i_2 menu) {
                return heard.add(menu);
            }
        };
        ProxyHandler menus = new ProxyHandler(presenter, 0);
        // Called with the submenu and true, d closes the submenu's root menu.
        menus.d(sub, true);
        assertTrue(root.closed);
        // The presenter's own menu makes y return false without reaching the listener. The submenu
        // reaches it, so heard holds sub twice, once from d and once from y.
        assertFalse(menus.y(own));
        assertTrue(menus.y(sub));
        assertEquals(List.of(sub, sub), heard);
    }

    @Test
    public void messenger() {
        Messenger wire = new Messenger();
        z3.h dart = new z3.h(wire);
        ProxyHandler messenger = new ProxyHandler(dart, 0);
        ByteBuffer ping = ByteBuffer.wrap(new byte[] {1});
        ByteBuffer pong = ByteBuffer.wrap(new byte[] {2});
        List<Object> toDart = new ArrayList<>();
        List<Object> replies = new ArrayList<>();
        wire.setDartHandler("c", (m, reply) -> {
            toDart.add(m);
            reply.reply(pong);
        });
        messenger.o("c", ping, replies::add);
        // o sends ping with a reply, and the Dart handler answers pong into replies. z sends pong
        // with no reply, so Dart sees ping and then pong.
        messenger.z("c", pong);
        assertEquals(List.of(ping, pong), toDart);

        List<Object> fromDart = new ArrayList<>();
        messenger.v("a", (m, reply) -> reply.a(m));
        // The queue made by j is passed to r and then found in dart.queues under "b".
        U0.i_2 queue = messenger.j(new I3.l_2());
        messenger.r("b", (m, reply) -> fromDart.add(m), queue);
        wire.sendFromDart("a", ping, replies::add);
        wire.sendFromDart("b", pong, null);
        // Replies in order: pong from the earlier o call, then ping echoed back by the handler on
        // "a". The message on "b" gets no reply because it was sent with null.
        assertEquals(List.of(pong, ping), replies);
        assertEquals(List.of(pong), fromDart);
        assertSame(queue, dart.queues.get("b"));
    }

    @Test
    public void transportUpload() {
        n1.h store = new n1.h(RuntimeEnvironment.getApplication(), null);
        SQLiteDatabase db = store.a();
        // Three contexts, but only contexts 1 and 3 get events. Context 1 has two events.
        for (Object[] row : new Object[][] {{1, "cct", 0, null}, {2, "idle", 0, null}, {3, "fll", 2, "x"}}) {
            db.execSQL("INSERT INTO transport_contexts VALUES (?, ?, ?, ?)", row);
        }
        for (int context : new int[] {1, 1, 3}) {
            db.execSQL("INSERT INTO events (context_id) VALUES (?)", new Object[] {context});
        }
        List<String> uploads = new ArrayList<>();
        new ProxyHandler(new m1.h(store, (c, attempt, force) -> uploads.add(c.a + c.b + c.c + attempt + force)), 0).s();
        Collections.sort(uploads);
        // Each context with events uploads once with attempt 1 and force false, and context 2
        // uploads nothing. Sorting keeps the result independent of upload order.
        assertEquals(List.of("cct0null1false", "fll2x1false"), uploads);
    }

    @Test
    public void camera() throws Exception {
        Range<Integer> fps = new Range<>(15, 30);
        // The ProxyHandler built from a list holding only AeFpsRangeLegacyQuirk wraps that quirk's
        // range.
        assertSame(fps, target(new ProxyHandler(new G2.c_2(List.of(new AeFpsRangeLegacyQuirk(fps))))));
        ExtraCroppingQuirk cropping = new ExtraCroppingQuirk();
        ExtraSupportedSurfaceCombinationsQuirk combinations = new ExtraSupportedSurfaceCombinationsQuirk();
        G2.c_2 device = v.a_2.a;
        // The static device list is swapped for one holding both quirks. Kind 18 then picks the
        // combinations quirk and kind 19 the cropping quirk.
        v.a_2.a = new G2.c_2(List.of(cropping, combinations));
        assertSame(combinations, target(new ProxyHandler(18)));
        assertSame(cropping, target(new ProxyHandler(19)));
        // Putting the static list back keeps later tests from seeing the swapped list.
        v.a_2.a = device;

        Size size = new Size(640, 480);
        Rect crop = new Rect(0, 0, 640, 480);
        ProxyHandler output = new ProxyHandler(size, crop, 90);
        z.g_2 value = new z.g_2(size, crop, 90);
        assertEquals(new ProxyHandler(size, crop, 90), output);
        // Equality uses all three values, so a different rotation makes the handlers unequal.
        assertNotEquals(new ProxyHandler(size, crop, 0), output);
        // Hash code and string match a z.g_2 built from the same size, crop rect and rotation.
        assertEquals(value.hashCode(), output.hashCode());
        assertEquals(value.toString(), output.toString());

        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Without any dynamic range profiles, fromCharacteristics returns the shared u.d_2.a.
        assertSame(u.d_2.a, ProxyHandler.fromCharacteristics(new t.j_2(characteristics)));
        DynamicRangeProfiles profiles = new DynamicRangeProfiles(
                new long[] {DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0});
        shadowOf(characteristics).set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, profiles);
        // With profiles set, the result wraps a u.c_2 whose a is this same profiles object.
        assertSame(profiles, ((u.c_2) target(ProxyHandler.fromCharacteristics(new t.j_2(characteristics)))).a);

        z.K_2 frame = new z.K_2();
        new ProxyHandler(frame, 0).onFailure(new Exception());
        // onFailure closes the wrapped frame.
        assertTrue(frame.closed);
        androidx.camera.core.impl.K_2 config = new androidx.camera.core.impl.K_2();
        assertSame(config, new ProxyHandler(config, 0).q());
    }
}
