// Stand-in for a plugin's platform-view holder: the remote handle, its payload (a result, container or id) and the hosted view.
package callback;

public class PrinterCallback {
    public final Object handle;
    public final Object payload;
    public Object view;

    public PrinterCallback(Object handle, Object payload) {
        this.handle = handle;
        this.payload = payload;
    }
}
