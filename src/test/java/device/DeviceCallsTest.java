/*
 * Plays the Dart side against the running activity's method channels through Calls and checks two
 * things: the envelopes that come back, and the platform effects seen through Robolectric shadows.
 * Those effects are requested permissions, started intents, written files, content-resolver
 * inserts, NFC reader mode and bonded Bluetooth devices. A success envelope holds its value first
 * and an error envelope holds its code first, so first() reads either one.
 */
package device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.*;
import android.os.*;
import android.provider.*;

import org.junit.Test;
import org.robolectric.shadows.*;

import com.drmasnavi.yasnapda.MainActivity;

import plugin.ChannelCall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.*;

/** Channels 0, 1, 3, 5, 7 and 8: permissions, SmartPOS PNG, Android ID, saved files, NFC, bonded devices. */
public class DeviceCallsTest extends Calls {
    @Test
    public void requestPermissionsAsksAndDenialOpensAppSettings() {
        // The call answers null at once; the user's answer comes only through
        // onRequestPermissionsResult below.
        assertEquals(Arrays.asList((Object) null), call(0, "requestPermissions"));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList("android.permission.BLUETOOTH_CONNECT"), Arrays.asList(asked.requestedPermissions));
        // -1 is PackageManager.PERMISSION_DENIED. The denial shows a dialog, and its positive
        // button leads to the app's details settings page.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything queued by the click before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        // The data URI is "package:" followed by the app's package name.
        assertEquals("package:com.drmasnavi.yasnapda", details.getDataString());
    }

    @Test
    public void printPngWritesImageAndStartsSmartPos() throws Exception {
        File png = new File(a.getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real PNG, so decoding succeeds. PNG is lossless, so the quality argument of 100
            // has no effect.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(Arrays.asList(true), call(1, "printPng", "filePath", png.getPath(), "CompanyName", "acme"));
        // The image is saved in the app's external files directory as CompanyName plus "_0.png",
        // and the intent reports one bitmap.
        assertTrue(new File(a.getExternalFilesDir(null), "acme_0.png").length() > 0);
        Intent print = shadowOf(a).getNextStartedActivity();
        assertEquals("com.pec.smartpos.cpsdk", print.getAction());
        assertEquals("acme", print.getStringExtra("CompanyName"));
        assertEquals("receiptBitMap", print.getStringExtra("printType"));
        assertEquals(1, print.getIntExtra("NumOfBitMap", 0));
        // With no filePath argument, the call fails with NO_FILE.
        assertEquals("NO_FILE", first(call(1, "printPng")));
        File text = new File(a.getCacheDir(), "in.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        // Turning off invalid image data makes the text file fail to decode, so the call reports
        // INVALID_FILE.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertEquals("INVALID_FILE", first(call(1, "printPng", "filePath", text.getPath())));
    }

    @Test
    public void androidIdIsTheDevicesId() {
        // The value is written straight into the shadow secure settings, so the channel should
        // return exactly "a1b2".
        Settings.Secure.putString(a.getContentResolver(), "android_id", "a1b2");
        assertEquals(Arrays.asList("a1b2"), call(7, "androidId"));
    }

    @Test
    public void saveExcelFileGoesToDownloadsAndPngToPictures() {
        ContentResolver resolver = a.getApplicationContext().getContentResolver();
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The first insert gets id 1. The output stream for Downloads/1 is registered beforehand
        // so the bytes written can be captured.
        shadowOf(resolver).setNextDatabaseIdForInserts(1);
        shadowOf(resolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), written);
        // The upper-case "XLSX" still gets the spreadsheet MIME type and the Download path, so the
        // extension check ignores case.
        assertEquals("File saved successfully", first(call(8, "saveExcelFile", "fileName", "report.XLSX", "bytes", new byte[]{1, 2})));
        assertArrayEquals(new byte[]{1, 2}, written.toByteArray());
        call(8, "saveExcelFile", "fileName", "a.png", "bytes", new byte[]{3});
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
        ContentValues sheet = inserts.get(0).getContentValues();
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", sheet.get("mime_type"));
        assertEquals("Download", sheet.get("relative_path"));
        // A ".png" name becomes the second insert and goes into the images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(1).getUri());
        // Without bytes, the call fails with INVALID_ARGUMENTS.
        assertEquals("INVALID_ARGUMENTS", first(call(8, "saveExcelFile", "fileName", "report.xlsx")));
    }

    @Test
    public void tagIdReachesFlutterAndStopEndsReaderMode() throws Exception {
        // The shadow hardware flag and the package-manager feature are both set, so a default
        // adapter is available.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(a.getPackageManager()).setSystemFeature("android.hardware.nfc", true);
        List<String> dart = new ArrayList<>();
        a.messenger.setDartHandler(MainActivity.CHANNELS[5], (m, r) -> dart.add(((ChannelCall) m).method + " " + ((ChannelCall) m).arguments
                + " " + (Looper.myLooper() == Looper.getMainLooper())));
        call(5, "startSession");
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(a));
        // The platform reports a tag on a binder thread; Flutter takes channel calls on the main thread only.
        Thread binder = new Thread(() -> nfc.dispatchTagDiscovered(Tag.createMockTag(new byte[]{0x04, (byte) 0xA1, 0x3F}, new int[0], new Bundle[0], 0)));
        binder.start();
        binder.join();
        // The Dart handler runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Tag id bytes 0x04, 0xA1 and 0x3F arrive as the upper-case hex string "04A13F", and the
        // trailing true shows the call ran on the main thread.
        assertEquals(Arrays.asList("onTagDiscovered 04A13F true"), dart);
        call(5, "stopSession");
        // stopSession turns reader mode off.
        assertFalse(nfc.isInReaderMode());
    }

    @Test
    public void bondedDevicesNeedBluetoothPermission() {
        // Channels 3 and 2 both list bonded devices but report the missing permission with
        // different codes.
        assertEquals("NO_PERMISSION", first(call(3, "listBondedDevices")));
        assertEquals("BLUETOOTH_PERMISSION", first(call(2, "listBondedBluetoothDevices")));
        shadowOf(a.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        Set<BluetoothDevice> bonded = new HashSet<>();
        Set<Map<String, String>> want = new HashSet<>();
        for (String mac : new String[]{"00:11:22:33:44:55", "66:77:88:99:AA:BB"}) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
            shadowOf(device).setName("P" + mac);
            bonded.add(device);
            want.add(Map.of("name", "P" + mac, "mac", mac));
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
        // Each device becomes a map of name and mac. Both sides are compared as sets, since the
        // bonded set has no order.
        assertEquals(want, new HashSet<>((List<?>) first(call(3, "listBondedDevices"))));
        assertEquals(want, new HashSet<>((List<?>) first(call(2, "listBondedBluetoothDevices"))));
    }
}
