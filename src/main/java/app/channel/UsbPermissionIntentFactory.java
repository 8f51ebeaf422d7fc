package app.channel;

import android.app.PendingIntent;
import android.content.Intent;

import com.drmasnavi.yasnapda.MainActivity;

import kotlin.jvm.functions.Function0;

/**
 * Builds the broadcast PendingIntent used for USB permission requests.
 */
public final class UsbPermissionIntentFactory implements Function0 {
    public final MainActivity activity;

    public UsbPermissionIntentFactory(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        Intent intent = new Intent("com.example.printer.USB_PERMISSION");
        // Android 12 and later require a mutability flag. Request code 0 with the same action
        // returns the same PendingIntent.
        return PendingIntent.getBroadcast(this.activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
