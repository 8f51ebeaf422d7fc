package app.channel;

import android.content.DialogInterface;

import com.drmasnavi.yasnapda.MainActivity;

/**
 * Closes the dialog without any other action.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int resultCode = MainActivity.DEFAULT_RESULT_CODE;
        dialogInterface.dismiss();
    }
}
