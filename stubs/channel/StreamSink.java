// Stand-in for the Flutter engine's event sink: the values and errors an event channel sends to the Dart side.
package channel;

public interface StreamSink {
    void success(Object event);

    void error(String code, String message, Object details);
}
