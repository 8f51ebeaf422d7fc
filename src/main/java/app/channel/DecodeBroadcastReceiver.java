/*
 * Forwards every broadcast it receives to MainActivity by starting it with a copy of the intent,
 * which keeps the action and extras. Delivery failures are logged and not rethrown.
 */
package app.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drmasnavi.yasnapda.MainActivity;

public final class DecodeBroadcastReceiver extends BroadcastReceiver {
    public static final int defaultFlag;
    static {
        defaultFlag = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("DecodeBroadcastReceiver", "Received broadcast: action=" + intent.getAction() + ", extras=" + intent.getExtras());
        // The copy keeps the incoming intent unchanged; setClass turns the copy into an explicit
        // intent for MainActivity.
        Intent forwardingIntent = new Intent(intent);
        forwardingIntent.setClass(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's non-activity context.
        // SINGLE_TOP reuses an instance already on top instead of stacking another.
        forwardingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A failed start is only logged, so onReceive returns normally.
        try {
            context.startActivity(forwardingIntent);
            Log.d("DecodeBroadcastReceiver", "Forwarded to MainActivity");
        } catch (Exception e) {
            Log.e("DecodeBroadcastReceiver", "Failed to deliver intent", e);
        }
    }
}
