/*
 * Serves one of several platform method channels for the activity: the handlerId given at
 * construction picks a group of methods, and onMethodCall switches on it before matching the
 * method name. The groups cover permission prompts, image printing by intent or by USB print jobs
 * on worker threads, USB and bonded Bluetooth device listing, payment and POS print requests sent
 * by intent to one fixed external package, NFC reader mode, a PIN dialog shown on rooted devices,
 * the device's Android ID, and saving bytes to shared storage. State that lasts across calls lives
 * on the activity: the pending list and payment callbacks, the NFC adapter and the active dialog.
 * Replies go through the ChannelResult, either at once or later from the object that receives it.
 */
package app.channel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.drmasnavi.yasnapda.MainActivity;

import compat.PermissionHelper;
import concurrent.WorkerThread;
import embedding.ResultSink;
import plugin.CallHandler;
import plugin.ChannelCall;
import plugin.ChannelResult;
import usb.UsbPrinterPort;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/** Handles the activity's platform method calls; {@code handlerId} selects which channel this instance serves. */
public final class DeviceChannelHandler implements CallHandler {
    /**
     * Set once at construction. Values 0 to 7 each pick a method group in onMethodCall, and any
     * other value falls to the default branch, which only handles file saving.
     */
    public final int handlerId;
    /**
     * Used as the context for system services, intents and dialogs. It also holds the state that
     * lasts across calls, which is read and written below: the pending callbacks, the NFC adapter
     * and the active dialog.
     */
    public final MainActivity activity;

    /**
     * One instance serves one channel, and several handlers can share the same activity while
     * differing only in handlerId.
     */
    public DeviceChannelHandler(MainActivity mainActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = mainActivity;
    }

    /**
     * Dispatches on handlerId first and then on the method name, and any name a group does not
     * know gets notImplemented. Each branch replies through success or error at once, or passes
     * the result object to a print job, a pending-callback field or launchPosIntent to reply
     * later. The PNG rewrite and the MediaStore write can throw the declared IOException.
     */
    @Override
    public final void onMethodCall(ChannelCall methodCall, ChannelResult flutterResult) throws IOException {
        MainActivity mainActivity = this.activity;
        switch (this.handlerId) {
            case 0:
                if (Intrinsics.areEqual(methodCall.method, "requestPermissions")) {
                    // Each check-and-request pair has its own request code (100, 101, 102) so the
                    // answers can be told apart, and a permission that is already granted is not
                    // requested again.
                    if (PermissionHelper.checkPermission(mainActivity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                        PermissionHelper.requestPermissions(mainActivity, new String[]{"android.permission.READ_PHONE_STATE"}, 100);
                    }
                    // Notification permission is a runtime permission only from API 33, so older
                    // versions skip this request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionHelper.checkPermission(mainActivity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                        PermissionHelper.requestPermissions(mainActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
                    }
                    // Below API 29 both storage permissions go into one list and are requested
                    // together under code 102, but only if at least one is missing. From API 29
                    // on, the default branch saves through MediaStore and needs neither
                    // permission.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        ArrayList missingPermissions = new ArrayList();
                        if (PermissionHelper.checkPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            missingPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                        if (PermissionHelper.checkPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            missingPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
                        }
                        if (!missingPermissions.isEmpty()) {
                            PermissionHelper.requestPermissions(mainActivity, (String[]) missingPermissions.toArray(new String[0]), 102);
                        }
                    }
                    mainActivity.requestMissingPermissions();
                    // When the app may not draw over other apps, this opens the system settings
                    // page for that permission. The package: URI limits the page to this app.
                    // Nothing waits for the user's choice, and the call goes on to reply.
                    if (!Settings.canDrawOverlays(mainActivity)) {
                        Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + mainActivity.getPackageName()));
                        mainActivity.startActivity(overlayIntent);
                    }
                    // Replies as soon as the requests are issued, without waiting for the user's
                    // answers, so the null reply says nothing about which permissions were
                    // granted.
                    flutterResult.success(null);
                    return;
                }
                flutterResult.notImplemented();
                return;
            case 1:
                if (Intrinsics.areEqual(methodCall.method, "printPng")) {
                    // CompanyName falls back to a fixed default when it is absent. It names the
                    // PNG file and is also sent in the intent.
                    String companyName = (String) methodCall.argument("CompanyName");
                    if (companyName == null) {
                        companyName = "pecco";
                    }
                    String filePath = (String) methodCall.argument("filePath");
                    // printType falls back to receiptBitMap when absent. Unlike CompanyName, it is
                    // only passed through in the intent.
                    String printType = (String) methodCall.argument("printType");
                    if (printType == null) {
                        printType = "receiptBitMap";
                    }
                    // A null filePath ends in NO_FILE at the bottom. A file that is unreadable or
                    // not an image makes decodeFile return null, which ends in INVALID_FILE before
                    // anything is written.
                    if (filePath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap == null) {
                            flutterResult.error("INVALID_FILE", "Failed to decode image at ".concat(filePath), null);
                            return;
                        }
                        // The decoded image is saved again as PNG in the app-specific external
                        // files directory under the company name plus _0.png. For CompanyName
                        // "shop" that gives shop_0.png, and each call for the same company
                        // overwrites it. PNG is lossless, so the quality value 100 has no effect
                        // on the output.
                        File pngFile = new File(mainActivity.getExternalFilesDir(null), companyName + "_0.png");
                        // try-with-resources closes the stream before the intent is started, so
                        // the file is fully written by the time the receiving activity runs.
                        try (FileOutputStream pngStream = new FileOutputStream(pngFile)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, pngStream);
                        }
                        // The intent carries no file path. It sends only the company name, the
                        // print type and a count of 1, which matches the single _0 file written
                        // above.
                        Intent printIntent = new Intent("com.pec.smartpos.cpsdk");
                        printIntent.putExtra("CompanyName", companyName);
                        printIntent.putExtra("printType", printType);
                        printIntent.putExtra("NumOfBitMap", 1);
                        mainActivity.startActivity(printIntent);
                        // Replies true once the activity has been started. The reply does not say
                        // whether anything was printed.
                        flutterResult.success(Boolean.TRUE);
                        return;
                    }
                    flutterResult.error("NO_FILE", "filePath is null", null);
                    return;
                }
                flutterResult.notImplemented();
                return;
            case 2:
                // Names are matched by hashCode and then confirmed with equals. A name with a
                // matching hash but different text breaks out of the switch and gets
                // notImplemented.
                String channelMethod = methodCall.method;
                if (channelMethod != null) {
                    switch (channelMethod.hashCode()) {
                        case -1682234745:
                            if (channelMethod.equals("printSkyImage")) {
                                // The arguments must be a map. Anything else, including null, gets
                                // INVALID_ARGUMENTS and starts no thread.
                                Object skyPrintArgs = methodCall.arguments;
                                Map skyPrintMap = skyPrintArgs instanceof Map ? (Map) skyPrintArgs : null;
                                if (skyPrintMap != null) {
                                    // The job runs on a WorkerThread so image and device I/O stay
                                    // off the calling thread. PrintJob receives the result object,
                                    // and this method returns without replying. The last argument
                                    // picks the job kind: 2 here, 0 and 1 for the two printer
                                    // tests, and 3 for the other image print.
                                    new WorkerThread(new PrintJob(mainActivity, skyPrintMap, flutterResult, 2)).start();
                                    return;
                                } else {
                                    flutterResult.error("INVALID_ARGUMENTS", "Arguments are required", null);
                                    return;
                                }
                            }
                            break;
                        case -185737749:
                            if (channelMethod.equals("testSkyPrinter")) {
                                Object skyTestArgs = methodCall.arguments;
                                Map skyTestMap = skyTestArgs instanceof Map ? (Map) skyTestArgs : null;
                                if (skyTestMap != null) {
                                    // Same handling as the image print above, with job kind 0.
                                    new WorkerThread(new PrintJob(mainActivity, skyTestMap, flutterResult, 0)).start();
                                    return;
                                } else {
                                    flutterResult.error("INVALID_ARGUMENTS", "Arguments are required", null);
                                    return;
                                }
                            }
                            break;
                        case -98909380:
                            if (channelMethod.equals("testAxiomPrinter")) {
                                Object axiomTestArgs = methodCall.arguments;
                                Map axiomTestMap = axiomTestArgs instanceof Map ? (Map) axiomTestArgs : null;
                                if (axiomTestMap != null) {
                                    // Same handling, with job kind 1.
                                    new WorkerThread(new PrintJob(mainActivity, axiomTestMap, flutterResult, 1)).start();
                                    return;
                                } else {
                                    flutterResult.error("INVALID_ARGUMENTS", "Arguments are required", null);
                                    return;
                                }
                            }
                            break;
                        case 1262669210:
                            if (channelMethod.equals("listSkyUsbPrinters")) {
                                // Lists attached USB devices that
                                // MainActivity.isSupportedUsbPrinter accepts. If the USB service
                                // is not available, the reply is an empty list rather than an
                                // error.
                                Object skyUsbService = mainActivity.getSystemService("usb");
                                UsbManager skyUsbManager = skyUsbService instanceof UsbManager ? (UsbManager) skyUsbService : null;
                                Object skyPrinters = EmptyList.INSTANCE;
                                if (skyUsbManager != null) {
                                    ArrayList<UsbDevice> skyDevices = new ArrayList<>();
                                    for (UsbDevice candidate : skyUsbManager.getDeviceList().values()) {
                                        if (MainActivity.isSupportedUsbPrinter(candidate)) {
                                            skyDevices.add(candidate);
                                        }
                                    }
                                    // collectionSizeOrDefault returns the filtered list's size, so
                                    // the result list is created at its final capacity.
                                    ArrayList skyPrinterList = new ArrayList(CollectionsKt.collectionSizeOrDefault(skyDevices, 10));
                                    skyPrinters = skyPrinterList;
                                    for (UsbDevice usbDevice : skyDevices) {
                                        Pair pathEntry = new Pair("path", usbDevice.getDeviceName());
                                        Pair vendorEntry = new Pair("vendorId", Integer.valueOf(usbDevice.getVendorId()));
                                        Pair productEntry = new Pair("productId", Integer.valueOf(usbDevice.getProductId()));
                                        String productName = usbDevice.getProductName();
                                        // When the device reports no product name, or only
                                        // whitespace, the model is built from the two ids as
                                        // four-digit uppercase hex after the brand prefix. For
                                        // example, vendorId 1155 and productId 22336 give
                                        // 0483:5740. Otherwise the product name is used, trimmed.
                                        Pair modelEntry = new Pair("model", (productName == null || StringsKt.isBlank(productName)) ? String.format(Locale.US, "SKY %04X:%04X", Arrays.copyOf(new Object[]{Integer.valueOf(usbDevice.getVendorId()), Integer.valueOf(usbDevice.getProductId())}, 2)) : StringsKt.trim(productName).toString());
                                        Pair brandEntry = new Pair("brand", "SKY");
                                        // Each entry is an immutable map with the keys path,
                                        // vendorId, productId, model and brand, and the list keeps
                                        // the order of the device map's values.
                                        skyPrinterList.add(MapsKt.mapOf(pathEntry, vendorEntry, productEntry, modelEntry, brandEntry));
                                    }
                                }
                                flutterResult.success(skyPrinters);
                                return;
                            }
                            break;
                        case 1318505816:
                            if (channelMethod.equals("printAxiomImage")) {
                                Object axiomPrintArgs = methodCall.arguments;
                                Map axiomPrintMap = axiomPrintArgs instanceof Map ? (Map) axiomPrintArgs : null;
                                if (axiomPrintMap != null) {
                                    // Same handling as the other image print, with job kind 3.
                                    new WorkerThread(new PrintJob(mainActivity, axiomPrintMap, flutterResult, 3)).start();
                                    return;
                                } else {
                                    flutterResult.error("INVALID_ARGUMENTS", "Arguments are required", null);
                                    return;
                                }
                            }
                            break;
                        case 1433210731:
                            if (channelMethod.equals("listAxiomUsbPrinters")) {
                                // Mirrors the listing above, but filters with
                                // UsbPrinterPort.isUsbPrinter and uses the other brand tag in both
                                // the model fallback and the brand field.
                                Object axiomUsbService = mainActivity.getSystemService("usb");
                                UsbManager axiomUsbManager = axiomUsbService instanceof UsbManager ? (UsbManager) axiomUsbService : null;
                                Object axiomPrinters = EmptyList.INSTANCE;
                                if (axiomUsbManager != null) {
                                    ArrayList<UsbDevice> axiomDevices = new ArrayList<>();
                                    for (UsbDevice candidate : axiomUsbManager.getDeviceList().values()) {
                                        if (UsbPrinterPort.isUsbPrinter(candidate)) {
                                            axiomDevices.add(candidate);
                                        }
                                    }
                                    ArrayList axiomPrinterList = new ArrayList(CollectionsKt.collectionSizeOrDefault(axiomDevices, 10));
                                    axiomPrinters = axiomPrinterList;
                                    for (UsbDevice usbDevice : axiomDevices) {
                                        Pair pathEntry = new Pair("path", usbDevice.getDeviceName());
                                        Pair vendorEntry = new Pair("vendorId", Integer.valueOf(usbDevice.getVendorId()));
                                        Pair productEntry = new Pair("productId", Integer.valueOf(usbDevice.getProductId()));
                                        String productName = usbDevice.getProductName();
                                        Pair modelEntry = new Pair("model", (productName == null || StringsKt.isBlank(productName)) ? String.format(Locale.US, "AXIOM %04X:%04X", Arrays.copyOf(new Object[]{Integer.valueOf(usbDevice.getVendorId()), Integer.valueOf(usbDevice.getProductId())}, 2)) : StringsKt.trim(productName).toString());
                                        Pair brandEntry = new Pair("brand", "AXIOM");
                                        axiomPrinterList.add(MapsKt.mapOf(pathEntry, vendorEntry, productEntry, modelEntry, brandEntry));
                                    }
                                }
                                flutterResult.success(axiomPrinters);
                                return;
                            }
                            break;
                        case 1675761487:
                            if (channelMethod.equals("listBondedBluetoothDevices")) {
                                try {
                                    // getPairedBluetoothDevices may throw SecurityException. That
                                    // becomes a BLUETOOTH_PERMISSION error whose message may be
                                    // null.
                                    flutterResult.success(mainActivity.getPairedBluetoothDevices());
                                    return;
                                } catch (SecurityException e) {
                                    flutterResult.error("BLUETOOTH_PERMISSION", e.getLocalizedMessage(), null);
                                    return;
                                }
                            }
                            break;
                    }
                }
                flutterResult.notImplemented();
                return;
            case 3:
                // Same call as listBondedBluetoothDevices in group 2, but the error code is
                // NO_PERMISSION, and a fixed message is used when the exception has none.
                if (Intrinsics.areEqual(methodCall.method, "listBondedDevices")) {
                    try {
                        flutterResult.success(mainActivity.getPairedBluetoothDevices());
                        return;
                    } catch (SecurityException e) {
                        String localizedMessage = e.getLocalizedMessage();
                        if (localizedMessage == null) {
                            localizedMessage = "Missing BLUETOOTH_CONNECT permission";
                        }
                        flutterResult.error("NO_PERMISSION", localizedMessage, null);
                        return;
                    }
                }
                flutterResult.notImplemented();
                return;
            case 4:
                String posMethod = methodCall.method;
                if (posMethod != null) {
                    switch (posMethod.hashCode()) {
                        case -2086584469:
                            if (posMethod.equals("posListDevices")) {
                                Object listArgs = methodCall.arguments;
                                Map listArgsMap = listArgs instanceof Map ? (Map) listArgs : null;
                                // Only one list request may be outstanding. While
                                // pendingDevicesCallback is set, a second call is rejected with
                                // POS_REQUEST_IN_PROGRESS, so the result already waiting is not
                                // replaced.
                                if (mainActivity.pendingDevicesCallback != null) {
                                    flutterResult.error("POS_REQUEST_IN_PROGRESS", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062f\u06cc\u06af\u0631\u06cc \u0628\u0631\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0627\u0631\u062a\u062e\u0648\u0627\u0646\u200c\u0647\u0627 \u062f\u0631 \u062d\u0627\u0644 \u0627\u062c\u0631\u0627\u0633\u062a", null);
                                    return;
                                }
                                // includeInactive counts only as a real Boolean. A missing map, a
                                // missing key or another type, such as the string "true", all give
                                // false.
                                Object includeInactiveValue = listArgsMap != null ? listArgsMap.get("includeInactive") : null;
                                Boolean includeInactiveFlag = includeInactiveValue instanceof Boolean ? (Boolean) includeInactiveValue : null;
                                boolean includeInactive = includeInactiveFlag != null ? includeInactiveFlag.booleanValue() : false;
                                Intent listIntent = new Intent("com.yasna.cerpserver.action.POS_LIST");
                                listIntent.putExtra("extra_include_inactive", includeInactive);
                                // setPackage limits resolution of the action to that one package.
                                listIntent.setPackage("com.yasna.cerpserver");
                                try {
                                    // The result object is stored before the launch, so it is
                                    // already in place whenever a result comes back under request
                                    // code 8001. If the launch throws, for example because the
                                    // package is not installed, the field is cleared so later
                                    // calls are not blocked, and the error carries the exception
                                    // message as details.
                                    mainActivity.pendingDevicesCallback = (ResultSink) flutterResult;
                                    mainActivity.startActivityForResult(listIntent, 8001);
                                    return;
                                } catch (Throwable listError) {
                                    mainActivity.pendingDevicesCallback = null;
                                    Log.e("MainActivity", "handleCerpServerPosList failed", listError);
                                    flutterResult.error("CERPSERVER_NOT_FOUND", "\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 CerpServer \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627\u064b \u0627\u0632 \u0646\u0635\u0628 \u0628\u0648\u062f\u0646 CerpServer \u0645\u0637\u0645\u0626\u0646 \u0634\u0648\u06cc\u062f.", listError.getLocalizedMessage());
                                    return;
                                }
                            }
                            break;
                        case -1971385281:
                            if (posMethod.equals("posPrintByBitmap")) {
                                // A missing providerKey or bitmap falls back to an empty string,
                                // and a missing reader number falls back to 1. Nothing is
                                // validated here, and launchPosIntent receives the intent, request
                                // code 8003 and the result object.
                                String bitmapProviderKey = (String) methodCall.argument("providerKey");
                                if (bitmapProviderKey == null) {
                                    bitmapProviderKey = "";
                                }
                                Integer bitmapReader = (Integer) methodCall.argument("cardReaderNumber");
                                int bitmapReaderNumber = bitmapReader != null ? bitmapReader.intValue() : 1;
                                String bitmapBase64 = (String) methodCall.argument("bitmapBase64");
                                if (bitmapBase64 == null) {
                                    bitmapBase64 = "";
                                }
                                Intent bitmapIntent = new Intent("com.yasna.cerpserver.action.POS_PRINT_BY_BITMAP");
                                bitmapIntent.putExtra("extra_provider_key", bitmapProviderKey);
                                bitmapIntent.putExtra("extra_card_reader_number", bitmapReaderNumber);
                                bitmapIntent.putExtra("extra_bitmap_base64", bitmapBase64);
                                mainActivity.launchPosIntent(bitmapIntent, 8003, (ResultSink) flutterResult);
                                return;
                            }
                            break;
                        case -1474594015:
                            if (posMethod.equals("posPrintByString")) {
                                // Uses the same defaults as the bitmap print, with the text sent
                                // under extra_print_text and request code 8004.
                                String textProviderKey = (String) methodCall.argument("providerKey");
                                if (textProviderKey == null) {
                                    textProviderKey = "";
                                }
                                Integer textReader = (Integer) methodCall.argument("cardReaderNumber");
                                int textReaderNumber = textReader != null ? textReader.intValue() : 1;
                                String printText = (String) methodCall.argument("text");
                                if (printText == null) {
                                    printText = "";
                                }
                                Intent textIntent = new Intent("com.yasna.cerpserver.action.POS_PRINT_BY_STRING");
                                textIntent.putExtra("extra_provider_key", textProviderKey);
                                textIntent.putExtra("extra_card_reader_number", textReaderNumber);
                                textIntent.putExtra("extra_print_text", printText);
                                mainActivity.launchPosIntent(textIntent, 8004, (ResultSink) flutterResult);
                                return;
                            }
                            break;
                        case 139038994:
                            if (posMethod.equals("posPayment")) {
                                // The checks run in a fixed order: a non-map argument fails first,
                                // then a payment already pending, then an empty provider key, then
                                // a non-positive amount. The intent is built only after all of
                                // them pass.
                                Object paymentArgs = methodCall.arguments;
                                Map paymentMap = paymentArgs instanceof Map ? (Map) paymentArgs : null;
                                if (paymentMap == null) {
                                    flutterResult.error("INVALID_ARGUMENTS", "\u067e\u0627\u0631\u0627\u0645\u062a\u0631\u0647\u0627\u06cc \u067e\u0631\u062f\u0627\u062e\u062a \u0644\u0627\u0632\u0645 \u0627\u0633\u062a", null);
                                    return;
                                }
                                if (mainActivity.pendingPaymentCallback != null) {
                                    flutterResult.error("POS_REQUEST_IN_PROGRESS", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u067e\u0631\u062f\u0627\u062e\u062a \u062f\u06cc\u06af\u0631\u06cc \u062f\u0631 \u062d\u0627\u0644 \u0627\u062c\u0631\u0627\u0633\u062a", null);
                                    return;
                                }
                                Object providerKeyValue = paymentMap.get("providerKey");
                                // Any value is accepted and its trimmed string form is used. 42
                                // becomes "42", " A1 " becomes "A1", and a missing key becomes
                                // empty, which fails with INVALID_PROVIDER below.
                                String providerKey = providerKeyValue != null ? StringsKt.trim(providerKeyValue.toString()).toString() : null;
                                if (providerKey == null) {
                                    providerKey = "";
                                }
                                // A numeric amount is used directly with decimals dropped, so
                                // 1500.9 gives 1500. Otherwise its string form is parsed as a
                                // long: "1500" gives 1500, while "15.5", "abc" or a missing key
                                // give 0, which ends in INVALID_AMOUNT.
                                Object amountValue = paymentMap.get("amount");
                                Number amountNumber = amountValue instanceof Number ? (Number) amountValue : null;
                                long amount = amountNumber != null ? amountNumber.longValue() : 0L;
                                if (amountNumber == null) {
                                    Object rawAmount = paymentMap.get("amount");
                                    Long parsedAmount = rawAmount != null ? StringsKt.toLongOrNull(rawAmount.toString()) : null;
                                    amount = parsedAmount != null ? parsedAmount.longValue() : 0L;
                                }
                                if (providerKey.length() == 0) {
                                    flutterResult.error("INVALID_PROVIDER", "\u0634\u0646\u0627\u0633\u0647 \u06a9\u0627\u0631\u062a\u062e\u0648\u0627\u0646 (providerKey) \u0644\u0627\u0632\u0645 \u0627\u0633\u062a", null);
                                    return;
                                }
                                if (amount <= 0) {
                                    flutterResult.error("INVALID_AMOUNT", "\u0645\u0628\u0644\u063a \u0628\u0627\u06cc\u062f \u0628\u0632\u0631\u06af\u200c\u062a\u0631 \u0627\u0632 \u0635\u0641\u0631 \u0628\u0627\u0634\u062f", null);
                                    return;
                                }
                                // cardReaderNumber follows the same number-then-string rule as
                                // amount, but falls back to 1 when it is missing or cannot be
                                // parsed.
                                Object readerValue = paymentMap.get("cardReaderNumber");
                                Number readerNumber = readerValue instanceof Number ? (Number) readerValue : null;
                                int cardReaderNumber = readerNumber != null ? readerNumber.intValue() : 1;
                                if (readerNumber == null) {
                                    Object rawReader = paymentMap.get("cardReaderNumber");
                                    Integer parsedReader = rawReader != null ? StringsKt.toIntOrNull(rawReader.toString()) : null;
                                    cardReaderNumber = parsedReader != null ? parsedReader.intValue() : 1;
                                }
                                // amountIsRial defaults to false and showDialog to true. Both
                                // count only when they are real Booleans, so a string value gives
                                // the default.
                                Object amountIsRialValue = paymentMap.get("amountIsRial");
                                Boolean amountIsRialFlag = amountIsRialValue instanceof Boolean ? (Boolean) amountIsRialValue : null;
                                boolean amountIsRial = amountIsRialFlag != null ? amountIsRialFlag.booleanValue() : false;
                                Object showDialogValue = paymentMap.get("showDialog");
                                Boolean showDialogFlag = showDialogValue instanceof Boolean ? (Boolean) showDialogValue : null;
                                boolean showDialog = showDialogFlag != null ? showDialogFlag.booleanValue() : true;
                                // invoiceNumber and itemsJson are trimmed string forms of any
                                // value. Each is added to the intent below only when it is
                                // non-empty after trimming.
                                Object invoiceValue = paymentMap.get("invoiceNumber");
                                String invoiceNumber = invoiceValue != null ? StringsKt.trim(invoiceValue.toString()).toString() : null;
                                Object itemsValue = paymentMap.get("itemsJson");
                                String itemsJson = itemsValue != null ? StringsKt.trim(itemsValue.toString()).toString() : null;
                                Intent paymentIntent = new Intent("com.yasna.cerpserver.action.POS_PAYMENT");
                                paymentIntent.putExtra("extra_provider_key", providerKey);
                                paymentIntent.putExtra("extra_card_reader_number", cardReaderNumber);
                                paymentIntent.putExtra("extra_amount", amount);
                                paymentIntent.putExtra("extra_amount_is_rial", amountIsRial);
                                paymentIntent.putExtra("extra_show_dialog", showDialog);
                                // Each optional value is sent twice, with the same content under
                                // two different extra keys.
                                if (invoiceNumber != null && invoiceNumber.length() != 0) {
                                    paymentIntent.putExtra("extra_invoice_number", invoiceNumber);
                                    paymentIntent.putExtra("extra_pos_payment_invoice_number", invoiceNumber);
                                }
                                if (itemsJson != null && itemsJson.length() != 0) {
                                    paymentIntent.putExtra("extra_items_json", itemsJson);
                                    paymentIntent.putExtra("extra_pos_payment_items_json", itemsJson);
                                }
                                // As with the list request, the package is fixed and the pending
                                // callback is set before the launch, here under request code 8002.
                                // If the launch throws, the callback is cleared again and
                                // CERPSERVER_NOT_FOUND is returned with the exception message.
                                paymentIntent.setPackage("com.yasna.cerpserver");
                                try {
                                    mainActivity.pendingPaymentCallback = (ResultSink) flutterResult;
                                    mainActivity.startActivityForResult(paymentIntent, 8002);
                                    return;
                                } catch (Throwable paymentError) {
                                    mainActivity.pendingPaymentCallback = null;
                                    Log.e("MainActivity", "handleCerpServerPosPayment failed", paymentError);
                                    flutterResult.error("CERPSERVER_NOT_FOUND", "\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 CerpServer \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627\u064b \u0627\u0632 \u0646\u0635\u0628 \u0628\u0648\u062f\u0646 CerpServer \u0645\u0637\u0645\u0626\u0646 \u0634\u0648\u06cc\u062f.", paymentError.getLocalizedMessage());
                                    return;
                                }
                            }
                            break;
                    }
                }
                flutterResult.notImplemented();
                return;
            case 5:
                String nfcMethod = methodCall.method;
                // The adapter is stored on the activity so that stopSession can turn reader mode
                // off later. On a device without NFC the adapter is null, and startSession still
                // replies success.
                if (Intrinsics.areEqual(nfcMethod, "startSession")) {
                    NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(mainActivity);
                    mainActivity.nfcAdapter = defaultAdapter;
                    if (defaultAdapter != null) {
                        // Reader mode covers NFC-A, -B, -F and -V tags and turns off the platform
                        // sound. Discovered tags go to an NfcTagCallback built on the activity.
                        defaultAdapter.enableReaderMode(mainActivity, new NfcTagCallback(mainActivity), NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS, null);
                    }
                    flutterResult.success(null);
                    return;
                }
                if (Intrinsics.areEqual(nfcMethod, "stopSession")) {
                    // Calling stopSession before any startSession, or on a device without NFC,
                    // finds null, does nothing and still replies success.
                    NfcAdapter nfcAdapter = mainActivity.nfcAdapter;
                    if (nfcAdapter != null) {
                        nfcAdapter.disableReaderMode(mainActivity);
                    }
                    flutterResult.success(null);
                    return;
                }
                flutterResult.notImplemented();
                return;
            case 6:
                String dialogMethod = methodCall.method;
                // isBlocked replies with the boxed result of RootDetector.isDeviceRooted for the
                // activity.
                if (Intrinsics.areEqual(dialogMethod, "isBlocked")) {
                    Boolean blocked = RootDetector.isDeviceRooted(mainActivity);
                    flutterResult.success(blocked);
                    return;
                }
                if (Intrinsics.areEqual(dialogMethod, "show")) {
                    Dialog activeDialog = mainActivity.activeDialog;
                    // The PIN dialog is built only when no dialog stored by an earlier show call
                    // is on screen and the device is rooted. Otherwise the call just succeeds, so
                    // repeated calls never stack dialogs.
                    if ((activeDialog == null || !activeDialog.isShowing()) && RootDetector.isDeviceRooted(mainActivity)) {
                        UpdateTask updateTask = new UpdateTask(mainActivity, 1);
                        // string resources of the PIN dialog
                        String messageText = mainActivity.getString(2131558474);
                        String hintText = mainActivity.getString(2131558428);
                        String detailText = mainActivity.getString(2131558429);
                        String confirmText = mainActivity.getString(2131558430);
                        String errorText = mainActivity.getString(2131558427);
                        // The input field is single-line, and its input type and length cap are
                        // set before it is placed in the dialog.
                        EditText editText = new EditText(mainActivity);
                        editText.setHint(hintText);
                        editText.setSingleLine(true);
                        editText.setInputType(18);
                        // Input is capped at 19 characters: 16 digits with the three dashes of
                        // "1234-5678-9012-3456", which PinSubmitListener filters out.
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                        // setCancelable(false) stops the back key and outside taps from dismissing
                        // the dialog, and cancel goes to FinishOnClickListener. The positive
                        // button gets a null listener here and its real listener after show. That
                        // way, pressing it does not close the dialog on its own.
                        AlertDialog pinDialog = new AlertDialog.Builder(mainActivity).setMessage(messageText + "\n\n" + detailText).setView(editText).setCancelable(false).setNegativeButton(android.R.string.cancel, new FinishOnClickListener(mainActivity)).setPositiveButton(confirmText, null).create();
                        // getWindow is checked for null before the soft input mode is set.
                        if (pinDialog.getWindow() != null) {
                            pinDialog.getWindow().setSoftInputMode(5);
                        }
                        pinDialog.show();
                        editText.requestFocus();
                        // An AlertDialog's buttons exist only after show, so the positive button
                        // is fetched here. Its listener receives the field, the error text, the
                        // button, the activity, the dialog and an UpdateTask.
                        Button positiveButton = pinDialog.getButton(-1);
                        positiveButton.setOnClickListener(new PinSubmitListener(editText, errorText, positiveButton, mainActivity, pinDialog, updateTask));
                        // Stored so that the next show call finds the dialog showing and skips
                        // building another.
                        mainActivity.activeDialog = pinDialog;
                    }
                    // Replies null at once, whether or not a dialog was shown, so the PIN outcome
                    // never comes back through this call.
                    flutterResult.success(null);
                    return;
                }
                flutterResult.notImplemented();
                return;
            case 7:
                if (Intrinsics.areEqual(methodCall.method, "androidId")) {
                    // Reads android_id from Settings.Secure through the activity's content
                    // resolver and replies with that string, which may be null.
                    flutterResult.success(Settings.Secure.getString(mainActivity.getContentResolver(), "android_id"));
                    return;
                }
                flutterResult.notImplemented();
                return;
            default:
                // Any handlerId other than 0 to 7 serves saveExcelFile. Despite its name, it saves
                // images, PDFs and other files too.
                if (Intrinsics.areEqual(methodCall.method, "saveExcelFile")) {
                    String fileName = (String) methodCall.argument("fileName");
                    byte[] fileBytes = (byte[]) methodCall.argument("bytes");
                    // Both fileName and bytes must be present, or the call ends in
                    // INVALID_ARGUMENTS without touching storage.
                    if (fileName != null && fileBytes != null) {
                        Locale locale = Locale.getDefault();
                        // Lowercasing lets extensions match in any case, so "Report.PDF" becomes
                        // "report.pdf". It uses the default locale.
                        String lowerName = fileName.toLowerCase(locale);
                        // mime type, target directory and whether it goes to Downloads
                        Triple mimeTypeInfo = lowerName.endsWith(".png") ? new Triple("image/png", Environment.DIRECTORY_PICTURES, Boolean.FALSE) : (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg")) ? new Triple("image/jpeg", Environment.DIRECTORY_PICTURES, Boolean.FALSE) : lowerName.endsWith(".pdf") ? new Triple("application/pdf", Environment.DIRECTORY_DOWNLOADS, Boolean.TRUE) : (lowerName.endsWith(".xls") || lowerName.endsWith(".xlsx")) ? new Triple("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", Environment.DIRECTORY_DOWNLOADS, Boolean.TRUE) : new Triple("application/octet-stream", Environment.DIRECTORY_DOWNLOADS, Boolean.TRUE);
                        // PNG and JPEG names go to Pictures through the Images collection. PDF,
                        // XLS, XLSX and any other extension go to Downloads, with unknown ones
                        // typed as application/octet-stream. For "report.xlsx" the triple is the
                        // spreadsheet type, Downloads and true.
                        String mimeType = (String) mimeTypeInfo.getFirst();
                        String relativePath = (String) mimeTypeInfo.getSecond();
                        boolean useDownloads = ((Boolean) mimeTypeInfo.getThird()).booleanValue();
                        ContentResolver contentResolver = mainActivity.getApplicationContext().getContentResolver();
                        // From API 29 the file is added through MediaStore with a relative path,
                        // which needs no storage permission. MediaStore.Downloads exists only from
                        // that level, so it is referenced only inside this branch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Uri collectionUri = useDownloads ? MediaStore.Downloads.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_display_name", fileName);
                            contentValues.put("mime_type", mimeType);
                            contentValues.put("relative_path", relativePath);
                            // insert returns null when the entry cannot be created, and
                            // openOutputStream can also return null. Either case ends in
                            // SAVE_FAILED.
                            Uri insertedUri = contentResolver.insert(collectionUri, contentValues);
                            if (insertedUri != null) {
                                OutputStream mediaStream = contentResolver.openOutputStream(insertedUri);
                                if (mediaStream != null) {
                                    // success is sent inside the block, after the bytes are
                                    // written and flushed and before the stream is closed.
                                    try (OutputStream outputStream = mediaStream) {
                                        outputStream.write(fileBytes);
                                        outputStream.flush();
                                        flutterResult.success("File saved successfully");
                                    }
                                    return;
                                }
                                flutterResult.error("SAVE_FAILED", "Failed to open output stream", null);
                                return;
                            }
                            flutterResult.error("SAVE_FAILED", "Failed to create media entry", null);
                            return;
                        }
                        // Below API 29 the file is written directly into the public directory, so
                        // WRITE_EXTERNAL_STORAGE must already be granted. This branch only checks
                        // for it; the request is made in group 0.
                        if (PermissionHelper.checkPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            flutterResult.error("PERMISSION_DENIED", "Legacy external storage permissions are required to save files", null);
                            return;
                        }
                        // The directory is created when it is absent, and a failed mkdirs ends in
                        // SAVE_FAILED. A file that already has the same name is overwritten.
                        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(relativePath);
                        if (!externalStoragePublicDirectory.exists() && !externalStoragePublicDirectory.mkdirs()) {
                            flutterResult.error("SAVE_FAILED", "Failed to create destination directory", null);
                            return;
                        }
                        File targetFile = new File(externalStoragePublicDirectory, fileName);
                        // An IOException from opening or writing the file is reported as
                        // SAVE_FAILED, with the exception message appended to the text.
                        try {
                            try (FileOutputStream fileStream = new FileOutputStream(targetFile)) {
                                fileStream.write(fileBytes);
                                fileStream.flush();
                            }
                            flutterResult.success("File saved successfully");
                            return;
                        } catch (IOException saveError) {
                            String failureMessage = "Failed to save file: " + saveError.getLocalizedMessage();
                            flutterResult.error("SAVE_FAILED", failureMessage, null);
                            return;
                        }
                    }
                    flutterResult.error("INVALID_ARGUMENTS", "Missing fileName or bytes", null);
                    return;
                }
                flutterResult.notImplemented();
                return;
        }
    }
}
