// Stand-in for the Flutter engine's binary messenger: carries messages between the app and the Dart side in this process.
package channel;

import java.util.HashMap;
import java.util.Map;

public class Messenger {
    public interface Handler {
        void onMessage(Object message, Reply reply);
    }

    public interface Reply {
        void reply(Object reply);
    }

    private final Map<String, Handler> appHandlers = new HashMap<>();
    private final Map<String, Handler> dartHandlers = new HashMap<>();

    /** The app listens on a channel; null stops listening. */
    public synchronized void setMessageHandler(String channel, Handler handler) {
        put(appHandlers, channel, handler);
    }

    /** The Dart side listens on a channel; null stops listening. */
    public synchronized void setDartHandler(String channel, Handler handler) {
        put(dartHandlers, channel, handler);
    }

    /** A message from the app to the Dart side; an unheard message is answered with null. */
    public void send(String channel, Object message, Reply reply) {
        deliver(dartHandlers, channel, message, reply);
    }

    /** A message from the Dart side to the app; an unheard message is answered with null. */
    public void sendFromDart(String channel, Object message, Reply reply) {
        deliver(appHandlers, channel, message, reply);
    }

    private static void put(Map<String, Handler> handlers, String channel, Handler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    private void deliver(Map<String, Handler> handlers, String channel, Object message, Reply reply) {
        Handler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        Reply answer = reply != null ? reply : ignored -> { };
        if (handler == null) {
            answer.reply(null);
        } else {
            handler.onMessage(message, answer);
        }
    }
}
