/*
 * Handles the PIN dialog's submit button. It keeps only the decimal digits of the entered text and
 * requires exactly 16. It then disables the input and button and queues a mode 0 BackgroundTask on
 * RootDetector.executor, which later reports back through RedeemResultRunnable.
 */
package app.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class PinSubmitListener implements View.OnClickListener {
    public final EditText pinInput;
    public final String errorMessage;
    public final Button submitButton;
    public final Activity activity;
    public final AlertDialog dialog;
    public final UpdateTask callback;

    public PinSubmitListener(EditText pinInput, String errorMessage, Button submitButton, Activity activity,
            AlertDialog dialog, UpdateTask callback) {
        this.pinInput = pinInput;
        this.errorMessage = errorMessage;
        this.submitButton = submitButton;
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        EditText pinInput = this.pinInput;
        String unicodeString = pinInput.getText().toString();
        StringBuilder sanitized = new StringBuilder(16);
        // keep only decimal digits, normalized to ASCII
        for (int idx = 0; idx < unicodeString.length(); idx++) {
            // Character.digit also accepts non-ASCII decimal digits, so a PIN typed in another
            // script maps to the same values. Spaces and dashes return -1 and are dropped, so
            // 1234-5678-9012-3456 yields 16 digits.
            int digit = Character.digit(unicodeString.charAt(idx), 10);
            if (digit >= 0) {
                // Adding 48, the code of '0', turns the digit value 0..9 back into an ASCII
                // character.
                sanitized.append((char) (digit + 48));
            }
        }

        String message = this.errorMessage;
        // Anything other than exactly 16 digits shows the error on the field and sends nothing.
        if (sanitized.length() != 16) {
            pinInput.setError(message);
            return;
        }

        Button submitButton = this.submitButton;
        // Both controls stay disabled while the request runs, which blocks repeat submissions;
        // RedeemResultRunnable re-enables them only on failure.
        submitButton.setEnabled(false);
        pinInput.setEnabled(false);
        // The executor is single-threaded, so redemptions run one at a time in submission order.
        RootDetector.executor.execute(new BackgroundTask(activity, sanitized, dialog, callback, pinInput, submitButton, message, 0));
    }
}
