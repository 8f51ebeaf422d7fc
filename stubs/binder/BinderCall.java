// Stand-in for a play-services view-delegate proxy: the BinderProxy of one remote interface.
package binder;

import android.os.IBinder;

import ipc.BinderProxy;

public class BinderCall extends BinderProxy {
    public BinderCall(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
