package device;

import com.drmasnavi.yasnapda.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plugin.ChannelCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays the Flutter side: calls a channel of the running activity and collects its envelope replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class Calls {
    final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** The replies of one call; arguments as key, value, ... */
    List<Object> send(int id, String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            args.put((String) kv[i], kv[i + 1]);
        }
        List<Object> replies = new ArrayList<>();
        a.messenger.sendFromDart(MainActivity.CHANNELS[id], new ChannelCall(method, args), replies::add);
        return replies;
    }

    Object call(int id, String method, Object... kv) {
        return send(id, method, kv).get(0);
    }

    /** An error envelope's code, a success envelope's value. */
    static Object first(Object envelope) {
        return ((List<?>) envelope).get(0);
    }
}
