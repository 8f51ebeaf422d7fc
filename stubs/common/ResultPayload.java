// Stand-in for the plugins' message payloads: a message sent on a named channel, or a printer result turned into a map.
package common;

import channel.Codec;
import channel.Messenger;

import consumer.ValueSink;

import printer.PrintResult;

import java.util.HashMap;
import java.util.List;

public class ResultPayload {
    private Messenger messenger;
    private String channelName;
    private Codec codec;
    private PrintResult result;
    private StatusDetails details;
    private Object data;
    private String message;

    /** A payload to send on channelName; taskQueue is unused in process. */
    public ResultPayload(Messenger messenger, String channelName, Codec codec, Object taskQueue) {
        this.messenger = messenger;
        this.channelName = channelName;
        this.codec = codec;
    }

    /** A printer result. */
    public ResultPayload(PrintResult result, StatusDetails details, Object data, String message) {
        this.result = result;
        this.details = details;
        this.data = data;
        this.message = message;
    }

    /** Sends message to the Dart side; its reply envelope goes to callback. */
    public void send(Object message, ValueSink callback) {
        messenger.send(channelName, codec.encode(message), reply -> callback.accept(codec.decode(reply)));
    }

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result.name());
        map.put("details", details.toMap());
        map.put("data", data);
        map.put("message", message);
        return map;
    }

    /**
     * The value of a reply envelope ([value]), or an error ([code, message, details]); no envelope
     * means nobody listened on channelName.
     */
    public static Object unwrap(Object envelope, String channelName) {
        if (envelope == null) {
            return MessageFormatter.createError("channel-error", "No answer on channel " + channelName, "");
        }
        List<?> list = (List<?>) envelope;
        if (list.size() > 1) {
            return MessageFormatter.createError((String) list.get(0), (String) list.get(1), list.get(2));
        }
        return list.get(0);
    }
}
