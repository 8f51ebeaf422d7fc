/*
 * Sends one of two argument-less binder calls to the delegate behind a view state, chosen by mode.
 * Mode 0 issues call code 12 and reports type id 4; any other mode issues code 3 and reports type
 * id 5. A RemoteException from either call is rethrown as the unchecked PlatformException.
 */
package app.platform.views;

import callback.PrinterCallback;

import ipc.BinderProxy;

import viewstate.ViewState;

import binder.BinderCall;

import errors.PlatformException;

import android.os.RemoteException;

public final class PlatformViewCommand implements PlatformViewOp {
    /**
     * Only 0 is distinguished; every other value behaves identically in both methods.
     */
    public final int mode;
    public final ViewState target;

    public PlatformViewCommand(ViewState target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final int getTypeId() {
        switch (this.mode) {
            case 0:
                return 4;
            default:
                return 5;
        }
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0:
                PrinterCallback delegate = (PrinterCallback) this.target.delegate;
                // getClass() throws NullPointerException for a missing delegate before any binder
                // call.
                delegate.getClass();
                try {
                    BinderProxy proxy = (BinderCall) delegate.handle;
                    proxy.call(proxy.obtainData(), 12);
                    return;
                } catch (RemoteException e) {
                    throw new PlatformException(e);
                }
            default:
                PrinterCallback delegate1 = (PrinterCallback) this.target.delegate;
                delegate1.getClass();
                try {
                    BinderProxy proxy1 = (BinderCall) delegate1.handle;
                    proxy1.call(proxy1.obtainData(), 3);
                    return;
                } catch (RemoteException e) {
                    throw new PlatformException(e);
                }
        }
    }
}
