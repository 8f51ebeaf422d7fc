/*
 * Applies one download progress snapshot to the activity's progress bar, status text and detail
 * text, each of which may be null and is then skipped. The constructor captures total bytes,
 * loaded bytes and speed, and run makes showUpdateProgress visible first. Android views may only
 * be changed on the main thread, so instances are meant to be posted there.
 */
package app.channel;

import kotlin.ranges.RangesKt;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.drmasnavi.yasnapda.MainActivity;

import java.util.Arrays;
import java.util.Locale;

public final class DownloadProgressUpdater implements Runnable {
    public final MainActivity activity;
    public final long loadedBytes;
    public final double speed;
    public final long totalBytes;

    public DownloadProgressUpdater(MainActivity mainActivity, long totalBytes, long loadedBytes, double speed) {
        this.activity = mainActivity;
        this.totalBytes = totalBytes;
        this.loadedBytes = loadedBytes;
        this.speed = speed;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        mainActivity.showUpdateProgress();
        ProgressBar progressBar = mainActivity.progressBar;
        long total = this.totalBytes;
        if (progressBar != null) {
            // A zero or negative total means the size is unknown, so the bar switches to
            // indeterminate.
            progressBar.setIndeterminate(total <= 0L);
        }
        long loaded = this.loadedBytes;
        if (total > 0L) {
            // Percent is computed in long arithmetic and capped at 100: 512 of 2048 bytes gives
            // 25, and loaded greater than total still shows 100.
            int percent = RangesKt.coerceAtMost((int) (100 * loaded / total), 100);
            ProgressBar progressBar2 = mainActivity.progressBar;
            if (progressBar2 != null) {
                progressBar2.setProgress(percent);
            }
            TextView statusText = mainActivity.statusText;
            if (statusText != null) {
                statusText.setText("دانلود: " + MainActivity.formatBytes(loaded) + " / "
                        + MainActivity.formatBytes(total) + " (" + percent + "%)");
            }
        } else {
            // With no known total, only the loaded amount is shown.
            TextView statusText = mainActivity.statusText;
            if (statusText != null) {
                statusText.setText("دانلود: ".concat(MainActivity.formatBytes(loaded)));
            }
        }
        TextView detailText = mainActivity.detailText;
        if (detailText != null) {
            double value = this.speed;
            String speedText;
            // Zero, negative or NaN speed is shown as "--".
            if (!(value <= 0.0) && !Double.isNaN(value)) {
                String[] units = {"B/s", "KB/s", "MB/s", "GB/s"};
                int unitIndex = 0;
                // divide down to the largest unit the value reaches
                for (; value >= 1024.0 && unitIndex < 3; value /= 1024, unitIndex++) {}
                // The loop divides by 1024 until the value is under 1024 or the GB/s unit is
                // reached; 1572864 B/s divides twice and shows 1.5 MB/s. Default locale formatting
                // decides the decimal separator.
                speedText = String.format(Locale.getDefault(), "%.1f %s",
                        Arrays.copyOf(new Object[]{Double.valueOf(value), units[unitIndex]}, 2));
            } else {
                speedText = "--";
            }
            detailText.setText("سرعت: ".concat(speedText));
        }
    }
}
