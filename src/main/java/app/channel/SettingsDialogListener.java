/*
 * Dialog button listener whose action is fixed at construction. When openSettings is true, it
 * opens the system app-details settings screen for this package. Otherwise it asks the activity to
 * request its permissions again.
 */
package app.channel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.drmasnavi.yasnapda.MainActivity;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean openSettings;

    public SettingsDialogListener(boolean openSettings, MainActivity mainActivity) {
        this.openSettings = openSettings;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean openSettings = this.openSettings;
        MainActivity mainActivity = this.activity;
        if (openSettings) {
            // APPLICATION_DETAILS_SETTINGS expects a package-scheme Uri built from the package
            // name. The return keeps the permission request from also running.
            mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", mainActivity.getPackageName(), null)));
            return;
        }
        mainActivity.requestAppPermissions();
    }
}
