// Stand-in for the Flutter engine's message codec: the in-process messenger carries values as they are.
package channel;

public class Codec {
    public Object encode(Object message) {
        return message;
    }

    public Object decode(Object message) {
        return message;
    }
}
