// Stand-in for the camera library's value consumer: takes one value at a time.
package consumer;

public interface ValueSink {
    void accept(Object value);
}
