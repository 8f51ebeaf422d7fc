/*
 * Exercises assorted helpers under Robolectric: keyed context chains, an ordinal-based enum list,
 * notification channel and permission callbacks, temp-jar file utilities, the profile-installer
 * callback and SDK compat accessors. Each test builds real Android or library objects, calls the
 * helper and checks returned values or side effects. Those side effects are log entries, file
 * bytes, replies recorded by Recorder, and static registries.
 */
package libs;

import static org.junit.Assert.*;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Bundle;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;
import app.profileinstaller.ProfileInstallerCallback;
import camera2.CharacteristicsMap;
import com.talralin.flutterlocalnotifications.FileUtils;
import com.talralin.flutterlocalnotifications.NotificationChannels;
import com.talralin.flutterlocalnotifications.PermissionResultCallback;
import coroutine.context.*;
import enums.EnumList;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileAttribute;
import java.util.*;
import org.apache.tika.io.BoundedInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadow.api.Shadow;

/**
 * The Robolectric runner supplies working Android framework classes such as NotificationChannel,
 * Bundle and CameraCharacteristics.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {
    enum Color { RED, GREEN, BLUE }

    /**
     * A second enum type, used to show that EnumList lookups of a foreign constant answer -1 or
     * false instead of matching by ordinal.
     */
    enum Other { X }

    /**
     * A context element whose toString is its name, so a folded chain shows its elements in fold
     * order.
     */
    static final class El extends AbstractContextElement {
        final String name;

        El(ElementKey key, String name) {
            super(key);
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Records every answer as text. */
    static final class Recorder implements embedding.ResultSink {
        /**
         * Every callback appends one entry here in arrival order, so tests compare the whole list.
         */
        final List<String> got = new ArrayList<>();

        public void success(Object r) { got.add("ok " + r); }

        public void error(String c, String m, Object d) { got.add("error " + c); }

        public void notImplemented() { got.add("none"); }
    }

    /**
     * Folds the chain starting from an empty string with ContextFolder(0); the tests show the
     * result as names joined by ", ", e.g. "A, B".
     */
    static String names(ContextChain c) {
        return (String) c.fold("", new ContextFolder(0));
    }

    @Test
    public void contextChainsAddReplaceAndDrop() {
        ElementKey ka = new ElementKey() { }, kb = new ElementKey() { };
        El a = new El(ka, "A"), b = new El(kb, "B"), a2 = new El(ka, "A2");
        // Adding an element to the empty context yields that element itself, not a new chain.
        assertSame(a, EmptyContext.INSTANCE.plus(a));
        ContextChain ab = a.plus(b);
        assertSame(a, ab.get(ka));
        assertSame(b, ab.get(kb));
        assertEquals("A, B", names(ab));
        // a2 shares a's key, so it replaces a and the result folds as "B, A2": the replaced key
        // moves to the end.
        assertEquals("B, A2", names(ab.plus(a2)));
        ContextBinding d = new ContextBinding() {
            @Override
            public String toString() {
                return "D";
            }
        };
        // d is a binding added before b, yet it folds last ("A, B, D").
        ContextChain abd = a.plus(d).plus(b);
        assertEquals("A, B, D", names(abd));
        // Dropping b's key leaves the binding and the other element.
        assertEquals("A, D", names(abd.minusKey(kb)));
        // With a ContextFolder(5) and a start of 0 the fold over these three entries yields 3.
        assertEquals(3, abd.fold(0, new ContextFolder(5)));
    }

    @Test
    public void enumListLooksUpByOrdinal() {
        // Lookups go by the constants' ordinals, so GREEN is at 1 and BLUE's first and last index
        // are both 2.
        EnumList list = new EnumList(Color.values());
        assertEquals(3, list.size());
        assertSame(Color.GREEN, list.get(1));
        assertEquals(2, list.indexOf(Color.BLUE));
        assertEquals(2, list.lastIndexOf(Color.BLUE));
        assertTrue(list.contains(Color.RED));
        assertEquals(-1, list.indexOf(Other.X));
        assertEquals(-1, list.lastIndexOf(Other.X));
        assertFalse(list.contains(Other.X));
        // Index 3 equals the size, and the exception message reports both numbers.
        IndexOutOfBoundsException e = assertThrows(IndexOutOfBoundsException.class, () -> list.get(3));
        assertEquals("index: 3, size: 3", e.getMessage());
    }

    @Test
    public void notificationChannelsAndPermissionReplies() {
        // A channel made by createChannel has a sound by default, which removeSound then clears.
        NotificationChannel channel = NotificationChannels.createChannel("c", "اعلان", NotificationManager.IMPORTANCE_HIGH);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertNotNull(channel.getSound());
        NotificationChannels.removeSound(channel);
        assertNull(channel.getSound());
        NotificationChannelGroup group = NotificationChannels.createChannelGroup("g", "گروه");
        assertEquals("g", group.getId());
        assertEquals("گروه", group.getName());

        Recorder r = new Recorder();
        // Whether the int argument is 0 or 1, a permission result is answered as success with the
        // boolean.
        new PermissionResultCallback(r, 0).onPermissionResult(true);
        new PermissionResultCallback(r, 1).onPermissionResult(false);
        // A request made while another is pending answers with the error code
        // permissionRequestInProgress.
        new PermissionResultCallback(r, 0).onRequestInProgress();
        assertEquals(Arrays.asList("ok true", "ok false", "error permissionRequestInProgress"), r.got);
    }

    @Test
    public void fileUtilsCopiesIntoTempJarAndWritesUtf8() throws IOException {
        // The temp file is created at once, with a name starting apache-tika-fork- and ending
        // .jar.
        Path jar = FileUtils.createTempJar(new FileAttribute<?>[0]);
        String name = jar.getFileName().toString();
        assertTrue(name, name.startsWith("apache-tika-fork-") && name.endsWith(".jar"));
        // The stream is bounded to 3 bytes, so only "jar" of "jarbytes" is copied;
        // REPLACE_EXISTING lets the copy overwrite the file createTempJar already made.
        BoundedInputStream in = new BoundedInputStream(3, new ByteArrayInputStream("jarbytes".getBytes()));
        FileUtils.copyStream(in, jar, new CopyOption[] {StandardCopyOption.REPLACE_EXISTING});
        assertEquals("jar", new String(Files.readAllBytes(jar)));
        // The writer truncates the file and encodes in UTF-8, so afterwards it holds only the
        // Persian text's UTF-8 bytes.
        try (BufferedWriter w = FileUtils.newBufferedWriter(jar, new OpenOption[0])) {
            w.write("متن");
        }
        assertArrayEquals("متن".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(jar));
        Files.delete(jar);
    }

    @Test
    public void profileInstallerLogsResultsAndMakesComponents() {
        ProfileInstallerCallback cb = new ProfileInstallerCallback();
        // Expected log message for each result code as index; codes 0 and 9 log an empty message.
        String[] names = {"", "RESULT_INSTALL_SUCCESS", "RESULT_ALREADY_INSTALLED", "RESULT_UNSUPPORTED_ART_VERSION",
            "RESULT_NOT_WRITABLE", "RESULT_DESIRED_FORMAT_UNSUPPORTED", "RESULT_BASELINE_PROFILE_NOT_FOUND",
            "RESULT_IO_EXCEPTION", "RESULT_PARSE_EXCEPTION", "", "RESULT_INSTALL_SKIP_FILE_SUCCESS",
            "RESULT_DELETE_SKIP_FILE_SUCCESS"};
        Throwable boom = new IOException("x");
        ShadowLog.clear();
        for (int code = 0; code < names.length; code++) {
            cb.onInstallResult(code, code >= 6 && code <= 8 ? boom : null);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        for (int code = 0; code < names.length; code++) {
            boolean failure = code >= 6 && code <= 8;
            assertEquals(names[code], logs.get(code).msg);
            assertEquals(failure ? Log.ERROR : Log.DEBUG, logs.get(code).type);
            assertSame(failure ? boom : null, logs.get(code).throwable);
        }

        // Clearing the static factory first shows that createComponents is what sets it.
        telemetry.LoggerRegistry.factory = null;
        Object first = cb.createComponents(type -> null);
        telemetry.LoggerFactory factory = telemetry.LoggerRegistry.factory;
        Object second = cb.createComponents(type -> null);
        assertNotNull(factory);
        assertSame(factory, telemetry.LoggerRegistry.factory);
        // Each createComponents call returns a fresh callback, distinct from cb and from each
        // other, while the factory set by the first call stays the same.
        assertTrue(first instanceof ProfileInstallerCallback && first != second && first != cb);

        Recorder r = new Recorder();
        // Any method name is answered with success(null).
        cb.onMethodCall(new channel.CallRequest("any", null), new reply.ResultSink(r));
        assertEquals(Arrays.asList("ok null"), r.got);
    }

    @Test
    public void compatHelperOnSdk35() throws Exception {
        Bundle bundle = new Bundle();
        Icon icon = Icon.createWithBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ArrayList<Bundle> list = new ArrayList<>(Arrays.asList(new Bundle()));
        bundle.putParcelable("icon", icon);
        bundle.putParcelableArrayList("list", list);
        // The compat getters read parcelables from the bundle by key and return the stored
        // objects.
        assertSame(icon, sdk.CompatHelper.getParcelableIcon("icon", bundle));
        assertEquals(list, sdk.CompatHelper.getParcelableArrayList("list", bundle));

        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        CharacteristicsMap map = new CharacteristicsMap(cc);
        // Without the ten-bit profile characteristic the helper answers null rather than a
        // wrapper.
        assertNull(sdk.CompatHelper.getDynamicRangeProfile(map));
        ((ShadowCameraCharacteristics) Shadow.extract(cc)).set(
                CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE, DynamicRangeProfiles.HLG10);
        assertEquals(DynamicRangeProfiles.HLG10, sdk.CompatHelper.getDynamicRangeProfile(map).profile);

        // getNodeUniqueId and isNodeTextSelectable read back the values set on this node.
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setUniqueId("node-7");
        node.setTextSelectable(true);
        assertEquals("node-7", sdk.CompatHelper.getNodeUniqueId(node));
        assertTrue(sdk.CompatHelper.isNodeTextSelectable(node));

        // Loading sdk.VersionCodes runs its static initialisation, which registers the listed
        // codes, including 1000000, in VersionHelper.registered.
        Class.forName("sdk.VersionCodes");
        assertTrue(compat.VersionHelper.registered.containsAll(Arrays.asList(30, 31, 33, 1000000)));
    }
}
