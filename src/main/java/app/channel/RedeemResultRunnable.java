/*
 * Applies a PIN redemption result on the UI thread. On success it dismisses the dialog and runs
 * the UpdateTask; on failure it re-enables the input and button and shows the error message.
 */
package app.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

public final class RedeemResultRunnable implements Runnable {
    public final Activity activity;
    public final boolean success;
    public final AlertDialog dialog;
    public final UpdateTask callback;
    public final EditText input;
    public final Button button;
    public final String message;

    public RedeemResultRunnable(Activity activity, boolean success, AlertDialog dialog, UpdateTask callback, EditText input,
            Button button, String message) {
        this.activity = activity;
        this.success = success;
        this.dialog = dialog;
        this.callback = callback;
        this.input = input;
        this.button = button;
        this.message = message;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        // Nothing is touched once the activity is finishing or destroyed, since its dialog and
        // views may no longer be attached.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (success) {
                // The dialog is dismissed before callback.run(), so the callback runs with the PIN
                // dialog already closed.
                dialog.dismiss();
                callback.run();
            } else {
                // Re-enabling undoes the disabling done in PinSubmitListener so the user can try
                // another PIN.
                input.setEnabled(true);
                button.setEnabled(true);
                input.setError(message);
            }
        }
    }
}
