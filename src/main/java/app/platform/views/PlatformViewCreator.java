/*
 * Creates a remote view for a host. It sends the parameter bundle across the binder, copies the
 * result back into params, reads a view binder from a second call, and makes that view the only
 * child of the host's container. Type id 1 identifies this operation.
 */
package app.platform.views;

import callback.PrinterCallback;

import ipc.BinderProxy;

import parcel.ParcelWriter;

import viewstate.ViewContainer;
import viewstate.ViewState;

import binder.BinderCall;
import binder.BundleUtil;

import errors.PlatformException;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

public final class PlatformViewCreator implements PlatformViewOp {
    public final ViewState host;
    public final Bundle params;

    public PlatformViewCreator(ViewState host, Bundle params) {
        this.host = host;
        this.params = params;
    }

    @Override
    public final int getTypeId() {
        return 1;
    }

    @Override
    public final void execute() {
        PrinterCallback printer = (PrinterCallback) this.host.delegate;
        Bundle params = this.params;
        printer.getClass();
        try {
            // Send a copy of the state to the remote side, copy it back, then host the returned view.
            Bundle copy = new Bundle();
            // The copy, not params, is written to the parcel, so params only changes through the
            // copy-back after call code 2 returns.
            BundleUtil.copy(params, copy);
            BinderProxy proxy = (BinderCall) printer.handle;
            Parcel data = proxy.obtainData();
            ParcelWriter.write(data, copy);
            proxy.call(data, 2);
            BundleUtil.copy(copy, params);
            // Call code 8 returns a reply parcel whose strong binder is the view. The parcel is
            // recycled once that binder has been read.
            Parcel reply = proxy.callForReply(proxy.obtainData(), 8);
            RemoteObject viewObject = RemoteObjects.fromBinder(reply.readStrongBinder());
            reply.recycle();
            printer.view = (View) RemoteObjects.unwrap(viewObject);
            ViewGroup container = (ViewContainer) printer.payload;
            // Earlier children are removed so the container holds only the new view.
            container.removeAllViews();
            container.addView((View) printer.view);
            return;
        } catch (RemoteException e) {
            throw new PlatformException(e);
        }
    }
}
