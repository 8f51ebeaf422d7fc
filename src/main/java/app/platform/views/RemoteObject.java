package app.platform.views;

import android.os.Binder;

/**
 * An object sent across a binder by wrapping it in a binder of its own; in the same process the
 * receiver gets this binder back and unwraps the object.
 */
public class RemoteObject extends Binder {
    public final Object value;

    public RemoteObject(Object value) {
        this.value = value;
    }
}
