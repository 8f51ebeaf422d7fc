/*
 * Tests hosting a platform view through a binder call. The local Remote binder plays the delegate,
 * recording each transaction code and answering some of them. A PrinterCallback wraps a BinderCall
 * to it together with a ViewContainer. Both tests build a creator or command over the shared
 * ViewState, execute it, and check the codes sent and the views placed in the container.
 */
package libs;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.*;
import android.view.View;
import app.platform.views.*;
import binder.BinderCall;
import callback.PrinterCallback;
import errors.PlatformException;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import viewstate.*;

@RunWith(RobolectricTestRunner.class)
public class PlatformViewTest {
    /** The remote view delegate: records each call and answers call 8 with its view. */
    static final class Remote extends Binder {
        /**
         * Transaction codes in the order received, so tests can assert the exact call sequence.
         */
        final List<Integer> codes = new ArrayList<>();
        Bundle sent;
        View view;
        /**
         * Once set, every transaction throws DeadObjectException, as a binder whose process has
         * died would.
         */
        boolean dead;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (dead) {
                throw new DeadObjectException();
            }
            // Rejects any parcel not written with the "delegate" descriptor, the same one given to
            // BinderCall below.
            data.enforceInterface("delegate");
            codes.add(code);
            if (code == 2) {
                // Only code 2 carries a bundle, which is kept so the test can check the parameters
                // that arrived.
                sent = data.readBundle(getClass().getClassLoader());
            }
            reply.writeNoException();
            if (code == 8) {
                // Code 8 answers with a binder wrapping the view, which the caller unwraps and
                // hosts.
                reply.writeStrongBinder(new RemoteObject(view));
            }
            return true;
        }
    }

    final Context context = RuntimeEnvironment.getApplication();
    final Remote remote = new Remote();
    final ViewContainer container = new ViewContainer(context);
    final ViewState state = new ViewState();

    {
        // Runs for each test instance, so every test starts with a fresh Remote, container and
        // empty code list.
        state.delegate = new PrinterCallback(new BinderCall(remote, "delegate"), container);
    }

    @Test
    public void creatorHostsTheRemoteView() {
        remote.view = new View(context);
        // A leftover child shows that hosting the remote view replaces the container's contents
        // instead of adding to them.
        container.addView(new View(context));
        Bundle params = new Bundle();
        params.putInt("zoom", 7);
        PlatformViewCreator creator = new PlatformViewCreator(state, params);
        // Execution sends transaction 2 with the parameters, then 8 to fetch the view.
        creator.execute();
        assertEquals(1, creator.getTypeId());
        assertEquals(Arrays.asList(2, 8), remote.codes);
        assertEquals(7, remote.sent.getInt("zoom"));
        // The caller's bundle is left unchanged after being sent.
        assertEquals(7, params.getInt("zoom"));
        assertEquals(1, container.getChildCount());
        assertSame(remote.view, container.getChildAt(0));
        assertSame(remote.view, ((PrinterCallback) state.delegate).view);
    }

    @Test
    public void commandSendsItsCallAndWrapsRemoteFailures() {
        PlatformViewCommand zero = new PlatformViewCommand(state, 0), other = new PlatformViewCommand(state, 2);
        zero.execute();
        other.execute();
        // Command 0 sends transaction 12 while command 2 sends transaction 3, and they report type
        // ids 4 and 5.
        assertEquals(Arrays.asList(12, 3), remote.codes);
        assertEquals(4, zero.getTypeId());
        assertEquals(5, other.getTypeId());
        remote.dead = true;
        // A remote failure reaches the caller as PlatformException with the DeadObjectException
        // kept as its cause.
        PlatformException e = assertThrows(PlatformException.class, zero::execute);
        assertTrue(e.getCause() instanceof DeadObjectException);
    }
}
