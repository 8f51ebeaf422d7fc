/*
 * Runs MainActivity's launch-time update check against a local UpdateServer serving a temporary
 * folder that holds version.txt and, optionally, app-release.apk. launch() writes those files,
 * starts the server, points the update.url system property at it, and only then builds the
 * activity, so the check that runs at launch finds this server. The check and the download finish
 * off the test thread, so tests poll with short sleeps and main-looper idles until a started
 * intent, a toast or a log line appears. stop() closes the server and puts back the property value
 * that was captured when the test instance was created.
 */
package rootupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drmasnavi.yasnapda.MainActivity;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import updateserver.UpdateServer;

import java.io.File;
import java.nio.file.Files;

/** The update check at launch against the stand-in update server (the app's manifest says 1.0.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UpdateServer server;
    /**
     * Read when the test instance is constructed, before launch() overrides the property, so
     * stop() can restore it.
     */
    private final String url = System.getProperty("update.url");

    private ActivityController<MainActivity> launch(String version, int apkBytes) throws Exception {
        File dir = folder.getRoot();
        Files.writeString(new File(dir, "version.txt").toPath(), version + "\n");
        // An apkBytes of 0 leaves the apk absent, which is how the download-failure case is set
        // up.
        if (apkBytes > 0) {
            Files.write(new File(dir, "app-release.apk").toPath(), new byte[apkBytes]);
        }
        // Port 0 is passed in, and the server's actual address is read back through url().
        server = new UpdateServer(dir, 0);
        // Set before the activity is built, so the check run by this launch reaches this test's
        // server.
        System.setProperty("update.url", server.url());
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stop() {
        if (server != null) {
            server.close();
        }
        // back to the build's closed port, so later launches stay on this machine
        System.setProperty("update.url", url);
    }

    private static File apk(MainActivity activity) {
        // The file the download writes to, and the path the install intent is expected to carry.
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "yasna-pda-update.apk");
    }

    /** The texts shown under view, one a line. */
    private static String texts(View view) {
        // A TextView contributes its text plus a newline. Any other view that is not a ViewGroup
        // contributes an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        String texts = "";
        // Visits children depth-first, in order. The instanceof test in the loop condition ends
        // the loop at once for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    /** The activity that the app starts next, once the download has run. */
    private static Intent started(MainActivity activity) throws Exception {
        Intent intent = null;
        // Tries for up to 400 × 10 ms = 4 s, idling the main looper each round, and returns null
        // if nothing was started in that time.
        for (int i = 0; i < 400 && intent == null; i++) {
            Thread.sleep(10);
            shadowMainLooper().idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // Installs from unknown sources are allowed up front, so after the download the app goes
        // straight to the install intent instead of the settings screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity activity = launch("1.0.10", 20000).get();
        Intent install = started(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        // 20000 bytes / 1024 = 19.53, shown as 19.5 KB for both the received and total amounts at
        // 100%. The text is read from the dialog's views after it has closed.
        assertTrue(texts(progress.getWindow().getDecorView()).contains("دانلود: 19.5 KB / 19.5 KB (100%)\n"));
        assertFalse(progress.isShowing());
        // The activity drops its dialog reference once the download ends, so a later update starts
        // from no dialog.
        assertNull(activity.progressDialog);
        assertEquals(20000, apk(activity).length());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk(activity).getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void installResumesWhenInstallsAreAllowed() throws Exception {
        // Installs are not allowed by default here, so after the 100-byte download the app first
        // opens the unknown-sources settings screen.
        MainActivity activity = launch("1.2.0", 100).get();
        Intent settings = started(activity);
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Returning from settings with installs now allowed starts the install at once, with no
        // polling, and clears the remembered apk path.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk(activity).getAbsolutePath(), install.getData().getPath());
        assertNull(activity.pendingInstallPath);
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // Version "1.0" must not count as newer than the installed version, so nothing is
        // downloaded and no dialog appears.
        MainActivity activity = launch("1.0", 100).get();
        // Waits up to 4 s for the first MainActivity log line, which arrives from the background
        // check; the looper is then idled once so any posted UI work has run.
        for (int i = 0; i < 400 && ShadowLog.getLogsForTag("MainActivity").isEmpty(); i++) {
            Thread.sleep(10);
        }
        shadowMainLooper().idle();
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.startsWith("App is up to date"));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(apk(activity).exists());
    }

    @Test
    public void missingApkHidesDialogAndToasts() throws Exception {
        // "2" is newer, but no apk is served, so the download fails after the progress dialog has
        // opened.
        MainActivity activity = launch("2", 0).get();
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowMainLooper().idle();
        }
        // The app's download-error toast text, compared exactly, including the zero-width
        // non-joiner.
        assertEquals("خطا در دانلود به\u200cروزرسانی", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.progressDialog);
        assertFalse(apk(activity).exists());
    }

    @Test
    public void progressDialogWaitsForResume() throws Exception {
        // Pausing right after setup means the progress dialog cannot be shown yet. With 0 apk
        // bytes and version 1.0.0, launch does not start a download of its own.
        ActivityController<MainActivity> controller = launch("1.0.0", 0).pause();
        MainActivity activity = controller.get();
        // Called directly on the paused activity, it only marks the dialog as pending instead of
        // showing it.
        activity.showUpdateProgress();
        assertNull(activity.progressDialog);
        assertTrue(activity.progressDialogPending);
        // Resuming shows the pending dialog, clears the flag and drops the lifecycle observer that
        // was waiting for the resume.
        controller.resume();
        assertTrue(activity.progressDialog.isShowing());
        assertFalse(activity.progressDialogPending);
        assertNull(activity.progressLifecycleObserver);
    }

    @Test
    public void versionsCompareByNumberPerPart() {
        // Parts compare as numbers: 10 > 9 in the second part, whereas a text comparison would
        // rank "1.10" below "1.9".
        assertTrue(MainActivity.isNewerVersion("1.10.0", "1.9.5"));
        // A version with an extra non-zero part ranks above its shorter prefix.
        assertTrue(MainActivity.isNewerVersion("1.2.1", "1.2"));
    }
}
