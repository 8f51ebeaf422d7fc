// Stand-in for the camera library's task that hands a pending transform to its listener.
package camera;

import consumer.ValueSink;

public class ListenerDispatch implements Runnable {
    public final ValueSink listener;
    public final Object value;

    public ListenerDispatch(ValueSink listener, Object value, int kind) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.accept(value);
    }
}
