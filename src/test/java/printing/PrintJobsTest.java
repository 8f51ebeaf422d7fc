package printing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.PendingIntent;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.*;
import android.os.Looper;
import android.os.Parcelable;

import com.drmasnavi.yasnapda.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import plugin.ChannelCall;

/** The printer channel's jobs, each reaching a played printer connection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintJobsTest.UsbPrinter.class)
public class PrintJobsTest {
    /** A USB device that keeps what is written to it. */
    @Implements(UsbDeviceConnection.class)
    public static class UsbPrinter extends ShadowUsbDeviceConnection {
        static final ByteArrayOutputStream written = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] data, int length, int timeout) {
            written.write(data, 0, length);
            return length;
        }

        static boolean claimable;

        @Implementation
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            return claimable;
        }
    }

    static final byte[] CUT = {29, 86, 66, 0};
    MainActivity activity;

    @Before
    public void setUp() {
        UsbPrinter.written.reset();
        UsbPrinter.claimable = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The channel's answer to method; print jobs answer from their thread through the UI thread. */
    Object call(String method, Object args) throws Exception {
        Object[] reply = {null};
        activity.messenger.sendFromDart(MainActivity.CHANNELS[2], new ChannelCall(method, args), r -> reply[0] = r);
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((List<?>) reply[0]).get(0);
    }

    static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Object code(Object reply) {
        return ((Map<?, ?>) reply).get("code");
    }

    UsbDevice attach(String path, int vendorId, int productId, int usbClass, boolean permitted) {
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        setField(device, "mName", path);
        setField(device, "mVendorId", vendorId);
        setField(device, "mProductId", productId);
        UsbInterface usbInterface = new UsbInterface(0, 0, null, usbClass, 0, 0);
        usbInterface.setEndpoints(new Parcelable[]{new UsbEndpoint(1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        setField(device, "mInterfaces", new UsbInterface[]{usbInterface});
        shadowOf(activity.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, permitted);
        return device;
    }

    /** A black 768x4 PNG: at 384 dots it is two rows of 48 black bytes. */
    static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(768, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static byte[] raster(byte... before) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(before);
        out.writeBytes(new byte[]{29, 118, 48, 0, 48, 0, 2, 0});
        byte[] black = new byte[96];
        Arrays.fill(black, (byte) -1);
        out.writeBytes(black);
        out.writeBytes(CUT);
        return out.toByteArray();
    }

    @Test
    public void printSkyImageReachesNetworkBluetoothAndUsb() throws Exception {
        byte[] expected = raster(new byte[]{27, 64});
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Future<byte[]> received = Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket socket = server.accept()) {
                    return socket.getInputStream().readAllBytes();
                }
            });
            Object reply = call("printSkyImage", args("brand", "sky", "type", "network", "ip", "127.0.0.1",
                    "port", server.getLocalPort(), "bytes", png(), "maxWidth", 384));
            assertEquals(true, ((Map<?, ?>) reply).get("success"));
            assertArrayEquals(expected, received.get());
        }

        shadowOf(activity.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        ByteArrayOutputStream bluetooth = new ByteArrayOutputStream();
        shadowOf(ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC").createRfcommSocketToServiceRecord(UUID.randomUUID()))
                .setOutputStream(new PipedOutputStream() {
                    @Override
                    public void write(byte[] data, int offset, int length) {
                        bluetooth.write(data, offset, length);
                    }
                });
        call("printSkyImage", args("brand", "BIXOLON", "type", "bluetooth", "mac", "00:11:22:AA:BB:CC", "bytes", png()));
        assertArrayEquals(expected, bluetooth.toByteArray());

        attach("/dev/bus/usb/001/002", 0x0fe6, 0x811e, UsbConstants.USB_CLASS_PRINTER, true);
        call("printSkyImage", args("brand", "SKY", "type", "usb", "path", "/dev/bus/usb/001/002", "bytes", png()));
        assertArrayEquals(expected, UsbPrinter.written.toByteArray());
    }

    @Test
    public void printSkyImageWithoutUsbPermissionAsksForIt() throws Exception {
        attach("/dev/bus/usb/001/002", 0x0483, 0x5720, UsbConstants.USB_CLASS_PRINTER, false);
        Object reply = call("printSkyImage", args("brand", "SKY", "type", "usb", "path", "/dev/bus/usb/001/002", "bytes", png()));
        assertEquals("USB_PERMISSION_REQUIRED", code(reply));
        assertNotNull(PendingIntent.getBroadcast(activity, 0, new Intent("com.example.printer.USB_PERMISSION"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        assertEquals(0, UsbPrinter.written.size());
    }

    @Test
    public void printSkyImageRefusesBadRequests() throws Exception {
        assertEquals("INVALID_IMAGE", code(call("printSkyImage", args("brand", "SKY", "type", "network", "ip", "127.0.0.1"))));
        assertEquals("UNSUPPORTED_BRAND", code(call("printSkyImage", args("brand", "EPSON", "bytes", png()))));
        assertEquals("UNSUPPORTED_TYPE", code(call("printSkyImage", args("brand", "SKY", "type", "serial", "bytes", png()))));
        assertEquals("INVALID_ARGUMENTS", code(call("printSkyImage", args("brand", "SKY", "type", "bluetooth", "mac", " ", "bytes", png()))));
    }

    @Test
    public void testSkyPrinterPrintsTheTestPage() throws Exception {
        attach("/dev/bus/usb/001/002", 0x0fe6, 0x811e, UsbConstants.USB_CLASS_PRINTER, true);
        Object reply = call("testSkyPrinter", args("brand", "SKY", "type", "usb", "path", "/dev/bus/usb/001/002"));
        assertEquals(true, ((Map<?, ?>) reply).get("success"));
        String written = UsbPrinter.written.toString("US-ASCII");
        assertTrue(written, written.startsWith("\u001b@") && written.contains("SKY TEST PRINT") && written.endsWith("\u001dVB\u0000"));
    }

    @Test
    public void usbPrintWritesToThePrinterInterface() throws Exception {
        UsbDevice device = attach("/dev/bus/usb/001/002", 0x0fe6, 0x811e, UsbConstants.USB_CLASS_PRINTER, true);
        UsbInterface hid = new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_HID, 0, 0);
        hid.setEndpoints(new Parcelable[0]);
        setField(device, "mInterfaces", new UsbInterface[]{hid, device.getInterface(0)});
        Object reply = call("testSkyPrinter", args("brand", "SKY", "type", "usb", "path", "/dev/bus/usb/001/002"));
        assertEquals(true, ((Map<?, ?>) reply).get("success"));
        assertTrue(UsbPrinter.written.toString("US-ASCII").contains("SKY TEST PRINT"));
    }

    @Test
    public void axiomJobsWriteThroughTheUsbPrinterPort() throws Exception {
        attach("/dev/bus/usb/001/002", 0x0483, 0x5720, 0, true);
        call("printAxiomImage", args("path", "/dev/bus/usb/001/002", "bytes", png(), "maxWidth", 384));
        assertArrayEquals(raster(new byte[]{27, 64, 27, 97, 1}), UsbPrinter.written.toByteArray());

        UsbPrinter.written.reset();
        Object reply = call("testAxiomPrinter", args("path", "/dev/bus/usb/001/002"));
        assertEquals(true, ((Map<?, ?>) reply).get("success"));
        String written = UsbPrinter.written.toString("US-ASCII");
        assertTrue(written, written.contains("AXIOM TEST PRINT") && written.endsWith("\u001dVB\u0000"));

        attach("/dev/bus/usb/001/003", 0x04b8, 0x0202, UsbConstants.USB_CLASS_PRINTER, true);
        assertEquals("AXIOM_CONNECT_FAILED", code(call("testAxiomPrinter", args("path", "/dev/bus/usb/001/003"))));

        // Permission is granted, but the printer's interface is held elsewhere.
        UsbPrinter.claimable = false;
        assertEquals("AXIOM_CONNECT_FAILED", code(call("testAxiomPrinter", args("path", "/dev/bus/usb/001/002"))));
    }

    @Test
    public void usbPrinterListsHoldOnlyThePrinter() throws Exception {
        attach("/dev/bus/usb/001/002", 0x0483, 0x5720, 0, true);
        attach("/dev/bus/usb/001/003", 0x046d, 0xc31c, UsbConstants.USB_CLASS_HID, true);
        for (String brand : new String[]{"SKY", "AXIOM"}) {
            Object list = call("list" + brand.charAt(0) + brand.substring(1).toLowerCase() + "UsbPrinters", null);
            assertEquals(Collections.singletonList(args("path", "/dev/bus/usb/001/002", "vendorId", 0x0483,
                    "productId", 0x5720, "model", brand + " 0483:5720", "brand", brand)), list);
        }
    }
}
