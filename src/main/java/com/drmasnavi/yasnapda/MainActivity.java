package com.drmasnavi.yasnapda;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.channel.DeviceChannelHandler;
import app.channel.UpdateTask;
import axiom.AxiomPrinter;
import callbacks.ActivityCallback;
import channel.Messenger;
import channels.PlatformChannel;
import embedding.ResultSink;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's start: hosts the Flutter side's channels and the device work they ask for. */
public class MainActivity extends Activity implements LifecycleOwner {
    public static final int DEFAULT_RESULT_CODE = 0;
    public static final int stableFlag = 0;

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
    public final Observers M = new Observers();
    private boolean resumed;

    /** The activity's lifecycle as its observers see it: b removes an observer from observers. */
    public final class Observers extends Lifecycle {
        @Override
        public void addObserver(LifecycleObserver observer) {
            observers.add((DefaultLifecycleObserver) observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        public void b(LifecycleObserver observer) {
            removeObserver(observer);
        }

        @Override
        public State getCurrentState() {
            return isDestroyed() ? State.DESTROYED : resumed ? State.RESUMED : State.CREATED;
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return M;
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
        // TODO issue 4
    }

    public void launchPosIntent(Intent intent, int requestCode, ResultSink sink) {
        throw new UnsupportedOperationException("TODO issue 4");
    }

    // ---- permissions, Bluetooth (issue 3) ----

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // TODO issue 3
    }

    public void requestMissingPermissions() {
        throw new UnsupportedOperationException("TODO issue 3");
    }

    public void requestAppPermissions() {
        throw new UnsupportedOperationException("TODO issue 3");
    }

    public List<Map<String, String>> getPairedBluetoothDevices() {
        throw new UnsupportedOperationException("TODO issue 3");
    }

    // ---- printing (issue 5) ----

    public static Map<String, Object> resultMap(String message, String code, boolean success) {
        throw new UnsupportedOperationException("TODO issue 5");
    }

    public static byte[] prepareImage(Bitmap bitmap, int maxWidth, boolean autoCut) {
        throw new UnsupportedOperationException("TODO issue 5");
    }

    public static void cutPaper2(AxiomPrinter printer) {
        throw new UnsupportedOperationException("TODO issue 5");
    }

    public static boolean isSupportedUsbPrinter(UsbDevice device) {
        throw new UnsupportedOperationException("TODO issue 5");
    }

    public Map<String, Object> printByBrand(Map map) {
        throw new UnsupportedOperationException("TODO issue 5");
    }

    public Map<String, Object> withPrinter(Map map, ActivityCallback callback) {
        throw new UnsupportedOperationException("TODO issue 5");
    }

    public Map<String, Object> printImage(Map map) {
        throw new UnsupportedOperationException("TODO issue 5");
    }

    public Map<String, Object> sendBluetooth(byte[] data, String mac, String successMessage) {
        throw new UnsupportedOperationException("TODO issue 5");
    }

    public Map<String, Object> sendNetwork(String ip, String successMessage, int port, byte[] data) {
        throw new UnsupportedOperationException("TODO issue 5");
    }

    public Map<String, Object> sendUsb(byte[] data, String path, String successMessage) {
        throw new UnsupportedOperationException("TODO issue 5");
    }

    // ---- in-app update (issue 7) ----

    public static String fetchLatestVersion() {
        throw new UnsupportedOperationException("TODO issue 7");
    }

    public static boolean isNewerVersion(String latest, String current) {
        throw new UnsupportedOperationException("TODO issue 7");
    }

    public static String formatBytes(long bytes) {
        throw new UnsupportedOperationException("TODO issue 7");
    }

    public void showUpdateProgress() {
        throw new UnsupportedOperationException("TODO issue 7");
    }

    public void installApk(File file) {
        throw new UnsupportedOperationException("TODO issue 7");
    }
}
