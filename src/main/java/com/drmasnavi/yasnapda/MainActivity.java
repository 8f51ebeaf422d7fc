package com.drmasnavi.yasnapda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.channel.AxiomPrintTask;
import app.channel.AxiomPrinterSession;
import app.channel.DeviceChannelHandler;
import app.channel.DismissDialogListener;
import app.channel.LifecycleCleanupObserver;
import app.channel.MessageWhatCapture;
import app.channel.SettingsDialogListener;
import app.channel.UpdateTask;
import app.channel.UsbPermissionIntentFactory;
import app.media.MainTaskRunnable;
import axiom.AxiomPrinter;
import channel.Messenger;
import channels.PlatformChannel;
import compat.PermissionHelper;
import embedding.ResultSink;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import usb.UsbPrinterPort;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's start: hosts the Flutter side's channels and the device work they ask for. */
public class MainActivity extends Activity implements LifecycleOwner {

    /** The channel of each DeviceChannelHandler, by its handlerId. */
    public static final String[] CHANNELS = {
        "com.drmasnavi.yasnapda/permissions",
        "com.drmasnavi.yasnapda/smartpos",
        "com.drmasnavi.yasnapda/printer",
        "com.drmasnavi.yasnapda/bluetooth",
        "com.drmasnavi.yasnapda/pos",
        "com.drmasnavi.yasnapda/nfc",
        "com.drmasnavi.yasnapda/root",
        "com.drmasnavi.yasnapda/device",
        "com.drmasnavi.yasnapda/files",
    };

    /** The engine's messenger, shared with the Flutter side. */
    public final Messenger messenger = new Messenger();
    public ResultSink pendingPaymentCallback;
    public ResultSink pendingDevicesCallback;
    public NfcAdapter nfcAdapter;
    public PlatformChannel nfcChannel;
    public Dialog activeDialog;
    public Dialog progressDialog;
    public ProgressBar progressBar;
    public TextView statusText;
    public TextView detailText;
    public DefaultLifecycleObserver progressLifecycleObserver;
    public boolean progressDialogPending;
    public String pendingInstallPath;
    /** The lifecycle observers, called on resume and destroy. */
    public final List<DefaultLifecycleObserver> observers = new ArrayList<>();
    public final Observers lifecycle = new Observers();
    private boolean resumed;

    /** The activity's lifecycle as its observers see it. */
    public final class Observers extends Lifecycle {
        @Override
        public void addObserver(LifecycleObserver observer) {
            observers.add((DefaultLifecycleObserver) observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return isDestroyed() ? State.DESTROYED : resumed ? State.RESUMED : State.CREATED;
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int id = 0; id < CHANNELS.length; id++) {
            PlatformChannel channel = new PlatformChannel(messenger, CHANNELS[id]);
            channel.setMethodCallHandler(new DeviceChannelHandler(this, id)::onMethodCall);
            if (id == 5) {
                nfcChannel = channel;
            }
        }
        new Thread(new UpdateTask(this, 0)).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the unknown-sources screen: the downloaded update's install is tried again.
        if (requestCode == 1234 && pendingInstallPath != null) {
            new MainTaskRunnable(this, new File(pendingInstallPath), 18).run();
            return;
        }
        // Each POS request code has its own sink; it is cleared before answering so that the
        // next call for that code is not refused as in progress.
        ResultSink sink;
        if (requestCode == 8001) {
            sink = pendingDevicesCallback;
            pendingDevicesCallback = null;
        } else if (requestCode == 8002) {
            sink = pendingPaymentCallback;
            pendingPaymentCallback = null;
        } else {
            sink = posPrintCallbacks.remove(requestCode);
        }
        if (sink == null) {
            return;
        }
        // The POS app's answer: its result code and the extras of its result intent.
        Map<String, Object> extras = new HashMap<>();
        Bundle bundle = data != null ? data.getExtras() : null;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.put(key, bundle.get(key));
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("resultCode", resultCode);
        result.put("extras", extras);
        sink.success(result);
    }

    /** The sinks of the POS print calls (8003, 8004) waiting for the POS app's result. */
    private final Map<Integer, ResultSink> posPrintCallbacks = new HashMap<>();

    public void launchPosIntent(Intent intent, int requestCode, ResultSink sink) {
        // Bound to the POS app as the list and payment calls are, so a missing app fails the
        // launch instead of resolving elsewhere.
        intent.setPackage("com.yasna.cerpserver");
        try {
            posPrintCallbacks.put(requestCode, sink);
            startActivityForResult(intent, requestCode);
        } catch (Throwable launchError) {
            posPrintCallbacks.remove(requestCode);
            Log.e("MainActivity", "launchPosIntent failed", launchError);
            sink.error("CERPSERVER_NOT_FOUND", "\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 CerpServer \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627\u064b \u0627\u0632 \u0646\u0635\u0628 \u0628\u0648\u062f\u0646 CerpServer \u0645\u0637\u0645\u0626\u0646 \u0634\u0648\u06cc\u062f.", launchError.getLocalizedMessage());
        }
    }

    // ---- permissions, Bluetooth ----

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request refused while another is showing comes back empty and counts as no denial.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this)
                        .setTitle("\u0645\u062c\u0648\u0632 \u0644\u0627\u0632\u0645 \u0627\u0633\u062a")
                        .setMessage("\u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0631\u0627\u06cc \u06a9\u0627\u0631 \u062f\u0631\u0633\u062a \u0628\u0647 \u0627\u06cc\u0646 \u0645\u062c\u0648\u0632\u0647\u0627 \u0646\u06cc\u0627\u0632 \u062f\u0627\u0631\u062f. \u0622\u0646\u200c\u0647\u0627 \u0631\u0627 \u062f\u0631 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0628\u0631\u0646\u0627\u0645\u0647 \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f \u06cc\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062f\u0647\u06cc\u062f.")
                        .setPositiveButton("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a", new SettingsDialogListener(true, this))
                        .setNeutralButton("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062f\u0648\u0628\u0627\u0631\u0647", new SettingsDialogListener(false, this))
                        .setNegativeButton("\u0628\u0633\u062a\u0646", new DismissDialogListener())
                        .show();
                return;
            }
        }
    }

    /** Asks for the runtime permissions the permissions channel does not ask for itself: Bluetooth's. */
    public void requestMissingPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestNotGranted(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 103);
        }
    }

    /** Asks again, in one request, for every runtime permission of the app not yet granted. */
    public void requestAppPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.READ_PHONE_STATE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("android.permission.POST_NOTIFICATIONS");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add("android.permission.BLUETOOTH_CONNECT");
        }
        requestNotGranted(permissions.toArray(new String[0]), 104);
    }

    /** Requests those of permissions that are not granted, if any. */
    private void requestNotGranted(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionHelper.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            PermissionHelper.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    /** The bonded Bluetooth devices, each as its name and its address under "mac". */
    public List<Map<String, String>> getPairedBluetoothDevices() {
        // From API 31 reading bonded devices needs BLUETOOTH_CONNECT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionHelper.checkPermission(this, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Missing BLUETOOTH_CONNECT permission");
        }
        List<Map<String, String>> devices = new ArrayList<>();
        BluetoothAdapter adapter = bluetoothAdapter();
        // A device without Bluetooth has no bonded devices.
        if (adapter == null) {
            return devices;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            Map<String, String> entry = new HashMap<>();
            entry.put("name", device.getName());
            entry.put("mac", device.getAddress());
            devices.add(entry);
        }
        return devices;
    }

    // ---- printing ----

    /** The map every print job answers with: success, a message for the user, and an error code (null on success). */
    public static LinkedHashMap<String, Object> resultMap(String message, String code, boolean success) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("success", success);
        map.put("message", message);
        map.put("code", code);
        return map;
    }

    /**
     * bitmap as ESC/POS bytes: a reset, the image scaled down to maxWidth dots as one GS v 0 raster
     * (dark opaque pixels black), then the cut when autoCut, else a feed. bitmap stays the caller's.
     */
    public static byte[] prepareImage(Bitmap bitmap, int maxWidth, boolean autoCut) {
        Bitmap image = bitmap.getWidth() <= maxWidth ? bitmap : Bitmap.createScaledBitmap(bitmap, maxWidth,
                Math.max(1, Math.round((float) bitmap.getHeight() * maxWidth / bitmap.getWidth())), true);
        int width = image.getWidth();
        int height = image.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] head = {27, 64, 29, 118, 48, 0, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8)};
        byte[] tail = autoCut ? PAPER_CUT : new byte[]{27, 100, 4};
        byte[] data = new byte[head.length + rowBytes * height + tail.length];
        System.arraycopy(head, 0, data, 0, head.length);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            image.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                if (Color.alpha(c) > 127 && Color.red(c) * 299
                        + Color.green(c) * 587 + Color.blue(c) * 114 < 128000) {
                    data[head.length + y * rowBytes + x / 8] |= 0x80 >> (x % 8);
                }
            }
        }
        System.arraycopy(tail, 0, data, data.length - tail.length, tail.length);
        if (image != bitmap) {
            image.recycle();
        }
        return data;
    }

    /** GS V 66 0: feed the paper up to the cutter, then cut it. */
    private static final byte[] PAPER_CUT = {29, 86, 66, 0};

    /** Cuts the paper on printer (the AXIOM library writes to the printer opened last, which is this one). */
    public static void cutPaper(AxiomPrinter printer) {
        AxiomPrinter.write(PAPER_CUT);
    }

    /** A SKY or BIXOLON USB printer: a device with a printer-class interface, or one the USB printer port knows. */
    public static boolean isSupportedUsbPrinter(UsbDevice device) {
        return printerInterface(device) != null || UsbPrinterPort.isUsbPrinter(device);
    }

    /** The device's first printer-class interface, null when it has none. */
    private static UsbInterface printerInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return device.getInterface(i);
            }
        }
        return null;
    }

    /** A SKY or BIXOLON test print over the map's connection, as printSkyImage reads it. */
    public Map<String, Object> printByBrand(Map map) {
        String brand = text(map, "brand").toUpperCase(Locale.getDefault());
        if (!brand.equals("SKY") && !brand.equals("BIXOLON")) {
            return resultMap("چاپگر با برند " + brand + " پشتیبانی نمی\u200cشود", "UNSUPPORTED_BRAND", false);
        }
        // The printers' code pages have no Persian letters, so the test text is ASCII.
        byte[] text = ("\u001b@\u001ba\u0001" + brand + " TEST PRINT\n\n").getBytes(StandardCharsets.US_ASCII);
        byte[] data = Arrays.copyOf(text, text.length + PAPER_CUT.length);
        System.arraycopy(PAPER_CUT, 0, data, text.length, PAPER_CUT.length);
        String message = "تست چاپ ارسال شد";
        switch (text(map, "type").toLowerCase(Locale.getDefault())) {
            case "bluetooth":
                String mac = text(map, "mac");
                return mac.isEmpty() ? resultMap("آدرس MAC بلوتوث نامعتبر است", "INVALID_ARGUMENTS", false) : sendBluetooth(data, mac, message);
            case "network":
                String ip = text(map, "ip");
                Integer port = StringsKt.toIntOrNull(text(map, "port"));
                return ip.isEmpty() ? resultMap("آدرس IP نامعتبر است", "INVALID_ARGUMENTS", false) : sendNetwork(ip, message, port != null ? port : 9100, data);
            case "usb":
                String path = text(map, "path");
                return path.isEmpty() ? resultMap("مسیر USB نامعتبر است", "INVALID_ARGUMENTS", false) : sendUsb(data, path, message);
            default:
                return resultMap("نوع چاپگر پشتیبانی نمی\u200cشود", "UNSUPPORTED_TYPE", false);
        }
    }

    /** The map's value at key as trimmed text; "" when missing. */
    private static String text(Map map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString().trim();
    }

    /**
     * Opens the AXIOM printer on the USB device at the map's path, runs callback with it and closes
     * it. The answer is the callback's map, or the error map when the printer cannot be opened.
     */
    public Map<String, Object> withPrinter(Map map, Function1 callback) {
        // The port reports its state as messages, handled on this thread while the job runs here.
        HandlerThread stateThread = new HandlerThread("AxiomPrinterState");
        stateThread.start();
        try {
            AxiomPrinterSession session = openAxiomPrinter(text(map, "path"), stateThread.getLooper());
            if (session.printer == null) {
                return session.error;
            }
            try {
                return (Map<String, Object>) callback.invoke(session.printer);
            } finally {
                session.printer.port.close();
            }
        } finally {
            stateThread.quitSafely();
        }
    }

    /** The opened AXIOM printer at path, or the error map saying why there is none. */
    private AxiomPrinterSession openAxiomPrinter(String path, Looper stateLooper) {
        UsbManager manager = (UsbManager) getSystemService(USB_SERVICE);
        UsbDevice device = manager.getDeviceList().get(path);
        if (device == null) {
            return new AxiomPrinterSession(null, usbNotFound(path));
        }
        if (!manager.hasPermission(device)) {
            return new AxiomPrinterSession(null, requestUsbPermission(manager, device));
        }
        UsbPrinterPort port = new UsbPrinterPort();
        port.context = this;
        port.device = device;
        port.usbManager = manager;
        // A new port is closed, so open() posts only its outcome: 101 connected or 102 refused.
        port.state = 103;
        AtomicInteger state = new AtomicInteger();
        CountDownLatch stateSeen = new CountDownLatch(1);
        port.handler = new Handler(stateLooper, new MessageWhatCapture(state, stateSeen));
        port.open();
        try {
            stateSeen.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (state.get() != 101) {
            port.close();
            return new AxiomPrinterSession(null, resultMap("اتصال به چاپگر AXIOM برقرار نشد", "AXIOM_CONNECT_FAILED", false));
        }
        // 80 mm paper: 576 dots at 8 dots per mm.
        return new AxiomPrinterSession(new AxiomPrinter(port, 576), null);
    }

    /** The AXIOM image print: the map's image bytes printed on the printer at its path, at most maxWidth dots wide. */
    public Map<String, Object> printImage(Map map) {
        Object bytes = map.get("bytes");
        if (!(bytes instanceof byte[]) || ((byte[]) bytes).length == 0) {
            return resultMap("تصویر ارسال نشده است", "INVALID_IMAGE", false);
        }
        Object width = map.get("maxWidth");
        Integer maxWidth = width instanceof Number ? Integer.valueOf(((Number) width).intValue())
                : width instanceof String ? StringsKt.toIntOrNull((String) width) : null;
        return withPrinter(map, new AxiomPrintTask((byte[]) bytes, this, maxWidth));
    }

    /** Serial port profile, the service Bluetooth receipt printers offer. */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** The device's Bluetooth adapter, null when it has none. */
    private BluetoothAdapter bluetoothAdapter() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public Map<String, Object> sendBluetooth(byte[] data, String mac, String successMessage) {
        BluetoothAdapter adapter = bluetoothAdapter();
        if (adapter == null) {
            return resultMap("این دستگاه بلوتوث ندارد", "BLUETOOTH_UNAVAILABLE", false);
        }
        try (BluetoothSocket socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SERIAL_PORT)) {
            socket.connect();
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            return resultMap(successMessage, null, true);
        } catch (Exception e) {
            return resultMap("خطا در ارسال به چاپگر بلوتوث: " + e.getMessage(), "BLUETOOTH_FAILED", false);
        }
    }

    public Map<String, Object> sendNetwork(String ip, String successMessage, int port, byte[] data) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), 5000);
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            return resultMap(successMessage, null, true);
        } catch (Exception e) {
            return resultMap("خطا در ارسال به چاپگر شبکه: " + e.getMessage(), "NETWORK_FAILED", false);
        }
    }

    public Map<String, Object> sendUsb(byte[] data, String path, String successMessage) {
        UsbManager manager = (UsbManager) getSystemService(USB_SERVICE);
        UsbDevice device = manager.getDeviceList().get(path);
        if (device == null) {
            return usbNotFound(path);
        }
        if (!manager.hasPermission(device)) {
            return requestUsbPermission(manager, device);
        }
        UsbDeviceConnection connection = null;
        try {
            // The printer-class interface that the USB list found, else the first one.
            UsbInterface usbInterface = printerInterface(device);
            if (usbInterface == null) {
                usbInterface = device.getInterface(0);
            }
            UsbEndpoint out = null;
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    out = endpoint;
                }
            }
            if (out == null) {
                throw new IOException("no bulk OUT endpoint");
            }
            connection = manager.openDevice(device);
            if (connection == null || !connection.claimInterface(usbInterface, true)) {
                throw new IOException("cannot open the device");
            }
            // Before Android 9 one bulk transfer carries at most 16384 bytes.
            for (int offset = 0; offset < data.length; offset += 16384) {
                byte[] chunk = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + 16384));
                if (connection.bulkTransfer(out, chunk, chunk.length, 5000) < 0) {
                    throw new IOException("bulk transfer failed");
                }
            }
            return resultMap(successMessage, null, true);
        } catch (Exception e) {
            return resultMap("خطا در ارسال به چاپگر USB: " + e.getMessage(), "USB_FAILED", false);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    private static LinkedHashMap<String, Object> usbNotFound(String path) {
        return resultMap("چاپگر USB در مسیر " + path + " پیدا نشد", "USB_NOT_FOUND", false);
    }

    /** The USB permission request's broadcast PendingIntent, made on first use. */
    private PendingIntent usbPermissionIntent;

    /** Asks the user to let the app use device and refuses this job; the user tries it again once it is allowed. */
    private LinkedHashMap<String, Object> requestUsbPermission(UsbManager manager, UsbDevice device) {
        if (usbPermissionIntent == null) {
            usbPermissionIntent = (PendingIntent) new UsbPermissionIntentFactory(this).invoke();
        }
        manager.requestPermission(device, usbPermissionIntent);
        return resultMap("اجازه دسترسی به چاپگر USB درخواست شد؛ پس از تأیید دوباره تلاش کنید", "USB_PERMISSION_REQUIRED", false);
    }

    // ---- in-app update ----

    /**
     * The address of name on the update server. The system property update.url, when set, replaces
     * the server's base address, so that a run can use a server on this machine.
     */
    public static String updateUrl(String name) {
        return System.getProperty("update.url", "https://downloads.example/pdaupdate") + "/" + name;
    }

    /** The latest version's name, the first line of the server's version.txt; null when it has none. */
    public static String fetchLatestVersion() throws IOException {
        HttpURLConnection connection =
                (HttpURLConnection) new URL(updateUrl("version.txt")).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                return line == null || line.trim().isEmpty() ? null : line.trim();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9; a missing part
     * counts as 0, so 1.2 and 1.2.0 are the same.
     */
    public static boolean isNewerVersion(String latest, String current) {
        String[] latestParts = latest.trim().split("\\.");
        String[] currentParts = current.trim().split("\\.");
        for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
            long latestPart = i < latestParts.length ? versionPart(latestParts[i]) : 0;
            long currentPart = i < currentParts.length ? versionPart(currentParts[i]) : 0;
            if (latestPart != currentPart) {
                return latestPart > currentPart;
            }
        }
        return false;
    }

    /** The leading digits of a version part ("3-beta" gives 3), 0 when there are none. */
    private static long versionPart(String part) {
        String digits = part.replaceFirst("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** A byte count for people: 512 B, 19.5 KB, 2.0 MB. */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes / 1024.0;
        int unit = 0;
        for (; value >= 1024.0 && unit < 2; value /= 1024, unit++) {}
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
    }

    /**
     * Shows the download's progress dialog once; later calls find it shown. A dialog shows only on
     * a resumed activity, so until then the call waits for the resume through a
     * LifecycleCleanupObserver, which calls back here.
     */
    public void showUpdateProgress() {
        if (progressDialog != null || isFinishing() || isDestroyed()) {
            return;
        }
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            if (!progressDialogPending) {
                progressDialogPending = true;
                progressLifecycleObserver = new LifecycleCleanupObserver(this);
                lifecycle.addObserver(progressLifecycleObserver);
            }
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        statusText = new TextView(this);
        detailText = new TextView(this);
        layout.addView(progressBar);
        layout.addView(statusText);
        layout.addView(detailText);
        progressDialog = new AlertDialog.Builder(this)
                .setTitle("در حال دریافت به\u200cروزرسانی")
                .setView(layout)
                .setCancelable(false)
                .create();
        progressDialog.show();
    }

    /** Opens the package installer on the downloaded APK. */
    public void installApk(File file) {
        // From API 24 on no other app may be handed a file:// address, so the installer reads the
        // APK through UpdateFileProvider.
        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file)
                : new Uri.Builder().scheme("content").authority(getPackageName() + ".update")
                        .path(file.getAbsolutePath()).build();
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        pendingInstallPath = null;
    }

    /** Lends the package installer read access to the update APK named by the address's path. */
    public static class UpdateFileProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "application/vnd.android.package-archive";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode)
                throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection,
                String[] selectionArgs) {
            return 0;
        }
    }
}
