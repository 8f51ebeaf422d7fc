/*
 * Exercises the root-block handler that MainActivity serves on CHANNELS[6], driven under
 * Robolectric through call(). A test makes the device look rooted by creating the file at
 * rootBinaryPaths[6] with root(). The @After step deletes that file, plus any directory root() had
 * to create, so no test starts out rooted. The PIN test swaps the JVM-wide ProxySelector so that
 * every HTTPS request goes to a port with no listener, which makes each redemption attempt fail
 * with a connection error.
 */
package rootupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import app.channel.RootDetector;
import com.drmasnavi.yasnapda.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import plugin.ChannelCall;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The root block on channel 6: isBlocked, the PIN dialog and a redemption the grant server never answers. */
@RunWith(RobolectricTestRunner.class)
public class RootBlockTest {
    /**
     * Index 6 of the detector's path list. The tests create and delete this file, so the test host
     * must allow writing there, or root() fails.
     */
    private static final File SU = new File(RootDetector.rootBinaryPaths[6]);
    private MainActivity activity;
    /**
     * True only when root() created the parent directories itself, so unroot() removes directories
     * it made and leaves ones that already existed.
     */
    private boolean madeDir;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void unroot() {
        // File.delete returns false rather than throwing when the file is absent, so tests that
        // never call root() pass through here harmlessly.
        SU.delete();
        if (madeDir) {
            // Deleting a directory succeeds only when it is empty, so this step cannot remove
            // anything besides the directory root() created.
            SU.getParentFile().delete();
        }
    }

    private void root() throws IOException {
        // mkdirs returns false when the directory already exists, and madeDir then stays false.
        madeDir = SU.getParentFile().mkdirs();
        // Fails the test if the file is already there, for example when an earlier run stopped
        // before unroot().
        assertTrue(SU.createNewFile());
    }

    private Object call(String method) {
        // A one-slot array lets the lambda store the reply. call() returns null unless the handler
        // has replied by the time sendFromDart returns.
        Object[] reply = new Object[1];
        activity.messenger.sendFromDart(MainActivity.CHANNELS[6], new ChannelCall(method, null), r -> reply[0] = r);
        return reply[0];
    }

    @Test
    public void isBlockedFollowsSuAndGrant() throws Exception {
        // Unrooted device: isBlocked answers with a one-element list holding false.
        assertEquals(List.of(false), call("isBlocked"));
        root();
        assertEquals(List.of(true), call("isBlocked"));
        // Stores an installation and a grant in the app's preferences. The answer that follows
        // stays true, so this grant value does not lift the block.
        activity.getSharedPreferences("cerp_android_root_access_v1", 0).edit()
                .putString("installation", "x").putString("grant", "AAAA").commit();
        assertEquals(List.of(true), call("isBlocked"));
    }

    @Test
    public void showOpensOneLockedDialogWhoseCancelFinishes() throws Exception {
        root();
        call("show");
        AlertDialog dialog = (AlertDialog) activity.activeDialog;
        assertTrue(dialog.isShowing());
        // Not cancelable, so back presses and outside taps cannot dismiss it; only its buttons
        // can.
        assertFalse(shadowOf(dialog).isCancelable());
        call("show");
        // A second show while the dialog is up must not open another dialog: the latest dialog is
        // still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs queued main-looper work so the negative button's effect has happened before
        // isFinishing is checked.
        shadowMainLooper().idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinIsCheckedThenRedemptionIsRefused() throws Exception {
        root();
        call("show");
        AlertDialog dialog = (AlertDialog) activity.activeDialog;
        // The PIN field is read as the dialog's focused view, so the dialog must put focus on it
        // when shown.
        EditText pin = (EditText) dialog.getCurrentFocus();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The text the PIN field is expected to show as its error, both for a rejected format and
        // for a failed redemption.
        String error = activity.getString(2131558427);
        // HTTPS goes to a closed port on this machine, so the grant server is never reached
        ServerSocket closed = new ServerSocket(0);
        // Binding port 0 picks a free port, and closing the socket right away leaves that port
        // with no listener, so connections to it are refused.
        closed.close();
        List<URI> asked = new CopyOnWriteArrayList<>();
        ProxySelector old = ProxySelector.getDefault();
        // Replaces the JVM-wide default selector; the finally block restores it so later tests in
        // the same JVM are not routed to the dead port.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                if (uri.getScheme().equals("https")) {
                    // Only HTTPS lookups are recorded, so the list size counts redemption requests
                    // that were attempted.
                    asked.add(uri);
                }
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed.getLocalPort())));
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // Fifteen digits fail the local check: the error is shown, no HTTPS request is made,
            // and the button stays enabled.
            pin.setText("123456789012345");
            ok.performClick();
            assertEquals(error, pin.getError().toString());
            assertTrue(ok.isEnabled() && asked.isEmpty());

            pin.setError(null);
            // Sixteen digits in four dash-separated groups pass the check, so the click disables
            // both the button and the field while the request runs.
            pin.setText("1234-5678-9012-3456");
            ok.performClick();
            assertFalse(ok.isEnabled() || pin.isEnabled());
            // Polls for up to 400 × 25 ms = 10 s, idling the main looper each time so the
            // background failure can post back and re-enable the field.
            for (int i = 0; i < 400 && !pin.isEnabled(); i++) {
                Thread.sleep(25);
                shadowMainLooper().idle();
            }
            // After the refused connection, the dialog stays open, both controls come back, the
            // same error is shown and exactly one HTTPS request was tried.
            assertTrue(ok.isEnabled() && pin.isEnabled() && dialog.isShowing());
            assertEquals(error, pin.getError().toString());
            assertEquals(1, asked.size());
        } finally {
            ProxySelector.setDefault(old);
        }
    }
}
