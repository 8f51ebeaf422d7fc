// Stand-in for the play-services base binder proxy: writes the interface token and sends transactions to the remote binder.
package ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxy {
    public final IBinder remote;
    public final String descriptor;

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /** A new data parcel that starts with the interface token. */
    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends data as call code and checks the reply for an exception; both parcels are recycled. */
    public void call(Parcel data, int code) throws RemoteException {
        Parcel reply = callForReply(data, code);
        reply.recycle();
    }

    /** Sends data as call code and returns the reply, past its exception header, for the caller to read and recycle. */
    public Parcel callForReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}
