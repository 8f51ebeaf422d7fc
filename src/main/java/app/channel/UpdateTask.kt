/*
 * Runs one update step chosen by kind: 0 compares the published version with the installed
 * versionName, 1 recreates the activity, 2 shows the progress UI, 3 downloads the APK, 4 shows an
 * error toast, and any other value tears the progress UI down. The steps hand off to each other by
 * creating new UpdateTask instances. A newer version makes 0 post 2 to the UI thread and start 3
 * on its own thread. Step 3 then posts 5, followed by either an install runnable or 4.
 */
package app.channel

import app.media.MainTaskRunnable
import com.drmasnavi.yasnapda.MainActivity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class UpdateTask(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> { // checkForUpdates
                try {
                    // The check ends silently when the latest version or the installed versionName
                    // is null. Any exception, including one from the network fetch, is only
                    // logged.
                    val latest = MainActivity.fetchLatestVersion()
                    if (latest != null) {
                        // API 33 added the PackageInfoFlags overload, and older releases only have
                        // the int-flags form, hence the version branch.
                        val current = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            activity.packageManager.getPackageInfo(activity.packageName, PackageManager.PackageInfoFlags.of(0))
                        } else {
                            @Suppress("DEPRECATION")
                            activity.packageManager.getPackageInfo(activity.packageName, 0)
                        }.versionName
                        if (current != null) {
                            // The progress UI is posted to the UI thread and the download runs on
                            // a separate thread, so this check never waits for the download.
                            if (MainActivity.isNewerVersion(latest, current)) {
                                Log.i("MainActivity", "New version available: $latest")
                                activity.runOnUiThread(UpdateTask(activity, 2))
                                Thread(UpdateTask(activity, 3)).start()
                            } else {
                                Log.i("MainActivity", "App is up to date: $current")
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("MainActivity", "Failed to check for updates", e)
                }
            }

            1 -> activity.recreate() // recreateActivity
            2 -> activity.showUpdateProgress() // showUpdateProgress
            3 -> { // startDownload
                // Internal storage is used when external storage is unavailable. The fixed file
                // name means each download overwrites the previous one.
                val destDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    ?: activity.filesDir
                val apkFile = File(destDir, "yasna-pda-update.apk")
                var success = false
                var connection: HttpURLConnection? = null
                try {
                    val url = URL(MainActivity.updateUrl("app-release.apk"))
                    connection = (url.openConnection() as HttpURLConnection).apply {
                        connectTimeout = 15000
                        readTimeout = 15000
                    }
                    connection.connect()
                    // A non-200 reply writes nothing and leaves success false, so the UI receives
                    // the hide step followed by the error toast.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        Log.e("MainActivity", "Unexpected response ${connection.responseCode}")
                    } else {
                        // contentLengthLong is -1 when the server sends no length, and that value
                        // is passed to the progress updater unchanged.
                        val totalBytes = connection.contentLengthLong
                        connection.inputStream.use { input ->
                            apkFile.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                var downloaded = 0L
                                val startTime = SystemClock.elapsedRealtime()
                                var lastUpdate = startTime
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read == -1) break
                                    output.write(buffer, 0, read)
                                    downloaded += read
                                    val now = SystemClock.elapsedRealtime()
                                    // Progress is posted at most once per 500 ms, so the UI thread
                                    // does not get one runnable per 8 KB read.
                                    if (now - lastUpdate >= 500) {
                                        val elapsedMs = now - startTime
                                        // This is the average speed in bytes per second since the
                                        // start. For example, 1,048,576 bytes after 2,000 ms gives
                                        // 524,288 B/s. The zero check avoids dividing by a zero
                                        // elapsed time.
                                        val speed = if (elapsedMs > 0) downloaded / (elapsedMs / 1000.0) else 0.0
                                        activity.runOnUiThread(
                                            DownloadProgressUpdater(
                                                activity,
                                                totalBytes,
                                                downloaded,
                                                speed
                                            )
                                        )
                                        lastUpdate = now
                                    }
                                }
                                val finalElapsedMs = SystemClock.elapsedRealtime() - startTime
                                val finalSpeed = if (finalElapsedMs > 0) {
                                    downloaded / (finalElapsedMs / 1000.0)
                                } else {
                                    0.0
                                }
                                // One last update after the loop reports the final byte count,
                                // which the throttled updates may have skipped.
                                activity.runOnUiThread(
                                    DownloadProgressUpdater(
                                        activity,
                                        totalBytes,
                                        downloaded,
                                        if (finalSpeed.isFinite()) finalSpeed else 0.0
                                    )
                                )
                            }
                        }
                        success = true
                    }
                } catch (e: Exception) {
                    Log.e("MainActivity", "Download failed", e)
                    // The partial file is removed so a truncated APK is not left behind for
                    // installation.
                    if (apkFile.exists()) {
                        apkFile.delete()
                    }
                } finally {
                    connection?.disconnect()
                }
                if (success) {
                    // Hide is posted first. The path is stored before the install runnable is
                    // posted, so it is already set when that runnable runs.
                    activity.runOnUiThread(UpdateTask(activity, 5))
                    activity.pendingInstallPath = apkFile.absolutePath
                    activity.runOnUiThread(MainTaskRunnable(activity, apkFile, 18))
                } else {
                    activity.runOnUiThread(UpdateTask(activity, 5))
                    activity.runOnUiThread(UpdateTask(activity, 4))
                }
            }

            4 -> { // showDownloadError
                val message = "خطا در دانلود به\u200cروزرسانی"
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }

            else -> { // hideUpdateProgress
                // Drops the references the progress UI holds and unregisters its lifecycle
                // observer, so the next showUpdateProgress starts from a blank state. This branch
                // also receives any kind not listed above.
                activity.progressDialog?.dismiss()
                activity.progressDialog = null
                activity.progressBar = null
                activity.statusText = null
                activity.detailText = null
                activity.progressLifecycleObserver?.let { activity.observers.remove(it) }
                activity.progressLifecycleObserver = null
                activity.progressDialogPending = false
            }
        }
    }
}
