// Stand-in for Flutter's Dart executor: passes binary messages over the in-process messenger.
package z3;

import I3.d_2;
import I3.e;
import I3.l_2;
import U0.i_2;
import channel.Messenger;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** Messages go to the Dart side of {@link Messenger}; handlers hear the Dart side's messages inline. */
public class h {
    private final Messenger messenger;
    /** The task queue each channel's handler was registered with. */
    public final Map<String, i_2> queues = new HashMap<>();

    public h(Messenger messenger) {
        this.messenger = messenger;
    }

    public i_2 j(l_2 options) {
        return new i_2() { };
    }

    public void o(String channel, ByteBuffer message, e callback) {
        messenger.send(channel, message, callback == null ? null : reply -> callback.a((ByteBuffer) reply));
    }

    public void r(String channel, d_2 handler, i_2 taskQueue) {
        if (handler == null) {
            queues.remove(channel);
            messenger.setMessageHandler(channel, null);
            return;
        }
        queues.put(channel, taskQueue);
        messenger.setMessageHandler(channel, (message, reply) -> handler.a((ByteBuffer) message, reply::reply));
    }
}
