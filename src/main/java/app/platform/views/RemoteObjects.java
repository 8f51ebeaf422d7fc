package app.platform.views;

import android.os.IBinder;

/**
 * Turns a binder read from a reply back into the object it carries.
 */
public final class RemoteObjects {
    private RemoteObjects() {
    }

    /** The wrapper behind binder, or null when the binder is null or carries no object. */
    public static RemoteObject fromBinder(IBinder binder) {
        return binder instanceof RemoteObject ? (RemoteObject) binder : null;
    }

    public static Object unwrap(RemoteObject object) {
        return object == null ? null : object.value;
    }
}
