/*
 * Checks that a scanner's ACTION_DECODE_DATA broadcast becomes an intent that starts MainActivity
 * with NEW_TASK and SINGLE_TOP. It also checks that passing this intent to onNewIntent makes it
 * the activity's current intent, with the action and the barcode_string extra intact.
 */
package scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drmasnavi.yasnapda.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DecodeBroadcastTest {
    @Test
    public void decodeBroadcastBecomesMainActivityIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // Not created: onNewIntent alone is under test.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class);
        app.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode_string", "6260100"));
        // Idles the main looper so the broadcast is delivered before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Compared exactly, so any extra flag the receiver adds fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
        activity.newIntent(started);
        Intent current = activity.get().getIntent();
        assertEquals("android.intent.ACTION_DECODE_DATA", current.getAction());
        assertEquals("6260100", current.getStringExtra("barcode_string"));
    }
}
