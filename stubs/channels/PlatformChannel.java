// Stand-in for the Flutter engine's method channel: method calls over a Messenger, answered in envelopes.
package channels;

import H3.p;
import channel.Messenger;
import plugin.CallHandler;
import plugin.ChannelCall;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Replies are envelopes: a one-element list for success, [code, message, details] for an error, null for not implemented. */
public class PlatformChannel {
    private final Messenger messenger;
    private final String name;

    public PlatformChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls from the Dart side on this channel go to handler; a thrown exception is answered as an error. */
    public void setMethodCallHandler(CallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            reply.ResultSink result = new reply.ResultSink(new EnvelopeReply(reply));
            try {
                handler.onMethodCall((ChannelCall) message, result);
            } catch (Exception e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }

    /** Calls method on the Dart side; its answer, if any, goes to callback. */
    public void invoke(String method, Object arguments, p callback) {
        messenger.send(name, new ChannelCall(method, arguments), envelope -> {
            if (callback != null) {
                answer(envelope, callback);
            }
        });
    }

    /** Hands an envelope on to result. */
    public static void answer(Object envelope, p result) {
        if (envelope == null) {
            result.notImplemented();
            return;
        }
        List<?> list = (List<?>) envelope;
        if (list.size() == 1) {
            result.success(list.get(0));
        } else {
            result.error((String) list.get(0), (String) list.get(1), list.get(2));
        }
    }

    /** Turns the answers of a call into envelopes for the caller's reply. */
    public static final class EnvelopeReply implements p {
        private final Messenger.Reply reply;

        public EnvelopeReply(Messenger.Reply reply) {
            this.reply = reply;
        }

        @Override
        public void success(Object result) {
            reply.reply(Collections.singletonList(result));
        }

        @Override
        public void error(String code, String message, Object details) {
            reply.reply(Arrays.asList(code, message, details));
        }

        @Override
        public void notImplemented() {
            reply.reply(null);
        }
    }
}
