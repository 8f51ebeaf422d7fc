package start;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import channels.PlatformChannel;
import com.drmasnavi.yasnapda.MainActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import plugin.ChannelCall;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The start: launches MainActivity under Robolectric and plays the Flutter side. Each call of the
 * system property {@code calls} ("channel method [JSON arguments]", separated by ';') goes through
 * the channel stand-in and its reply is printed, as is everything the app sends to Flutter.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // the device Robolectric plays gets an Android ID, as a real one has
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                String.format("%016x", new Random().nextLong()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String name : MainActivity.CHANNELS) {
            activity.messenger.setDartHandler(name, (message, reply) -> {
                ChannelCall call = (ChannelCall) message;
                System.out.println("app -> flutter  " + name + " " + call.method + " " + call.arguments);
                reply.reply(null);
            });
        }
        for (String line : System.getProperty("calls", "").split(";")) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts[0].isEmpty()) {
                continue;
            }
            String channel = channelName(parts[0]);
            Object arguments = parts.length > 2 ? plain(new JSONObject(parts[2])) : null;
            Object[] answer = new Object[1];
            activity.messenger.sendFromDart(channel, new ChannelCall(parts[1], arguments), envelope -> answer[0] = describe(envelope));
            // print jobs answer from a worker thread through the main looper
            for (int i = 0; i < 100 && answer[0] == null; i++) {
                Thread.sleep(50);
                ShadowLooper.shadowMainLooper().idle();
            }
            System.out.println("flutter -> app  " + channel + " " + parts[1] + " " + (arguments != null ? arguments : "")
                    + "\n    reply: " + answer[0]);
        }
        // -Dwait=MS lets background work (the update check and download) finish
        for (long end = System.currentTimeMillis() + Long.getLong("wait", 0); System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.shadowMainLooper().idle();
        }
        for (Intent started; (started = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("app started  " + started + " " + started.getExtras());
        }
        assertNotNull(Looper.getMainLooper());
    }

    private static String channelName(String given) {
        for (String name : MainActivity.CHANNELS) {
            if (name.equals(given) || name.endsWith("/" + given)) {
                return name;
            }
        }
        return given;
    }

    private static String describe(Object envelope) {
        String[] text = new String[1];
        PlatformChannel.answer(envelope, new H3.p() {
            public void success(Object result) {
                text[0] = "success " + result;
            }

            public void error(String code, String message, Object details) {
                text[0] = "error " + code + " " + message + (details != null ? " " + details : "");
            }

            public void notImplemented() {
                text[0] = "not implemented";
            }
        });
        return text[0];
    }

    /** JSON objects and arrays as the maps and lists a Flutter codec would give, and "@PATH" as a file's bytes. */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        // "@PATH" is the bytes of the file at PATH, as the codec sends a byte array
        if (json instanceof String && ((String) json).startsWith("@")) {
            return Files.readAllBytes(Paths.get(((String) json).substring(1)));
        }
        return json == JSONObject.NULL ? null : json;
    }
}
