/*
 * One-shot lifecycle observer that reacts to the activity's next resume or destroy. On either
 * event it detaches itself, clears the activity's progressLifecycleObserver reference and resets
 * progressDialogPending. On resume it then calls showUpdateProgress, so the progress display
 * appears once the activity is in the foreground.
 */
package app.channel;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.drmasnavi.yasnapda.MainActivity;

public final class LifecycleCleanupObserver implements DefaultLifecycleObserver {
    public final MainActivity activity;

    public LifecycleCleanupObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        MainActivity mainActivity = this.activity;
        // stop observing the activity's lifecycle
        mainActivity.lifecycle.removeObserver(this);
        mainActivity.progressLifecycleObserver = null;
        mainActivity.progressDialogPending = false;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        MainActivity mainActivity = this.activity;
        // stop observing the activity's lifecycle
        mainActivity.lifecycle.removeObserver(this);
        mainActivity.progressLifecycleObserver = null;
        mainActivity.progressDialogPending = false;
        // Runs after the cleanup, so showUpdateProgress sees no pending observer.
        mainActivity.showUpdateProgress();
    }
}
