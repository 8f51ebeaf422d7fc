/*
 * Drives a USB printer through the UsbPort interface. open checks the device against a fixed
 * vendor/product list, claims interface 0 and picks its bulk OUT endpoint. write sends bytes over
 * that endpoint and logs them as hex, and close releases the connection. The state field tracks
 * the connection (101 connected, 102 error, 103 closed), and each change is posted to handler as a
 * message whose what is the new state. context, device, usbManager and handler must be set before
 * open is called.
 */
package usb;

import printer.UsbPort;
import util.DebugLog;
import util.Logger;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

public final class UsbPrinterPort implements UsbPort {
    public Context context;
    public UsbDevice device;
    public UsbManager usbManager;
    public UsbInterface usbInterface;
    public UsbEndpoint endpoint;
    public UsbDeviceConnection connection;
    public Handler handler;
    // 101 = connected, 102 = error, 103 = closed
    public int state;

    /**
     * Accepts exactly two vendor/product ID pairs; any other device returns false without logging.
     */
    public static boolean isUsbPrinter(UsbDevice usbDevice) {
        int vid = usbDevice.getVendorId();
        int pid = usbDevice.getProductId();
        if (vid == 0x0483 && pid == 0x5720) {
            Logger.d("USBPrinter", "dev at USBPort.java isUsbPrinter() is Printer. device name: " + usbDevice.getDeviceName() + ",vid:" + vid + "-------pid:" + pid);
            return true;
        } else if(vid == 0x067b && pid == 0x2305){
            Logger.d("USBPrinter", "dev at USBPort.java isUsbPrinter() is Printer. device name: " + usbDevice.getDeviceName() + ",vid:" + vid + "-------pid:" + pid);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized so that state changes happen one at a time; setting the current state again
     * posts nothing, so the handler sees only real transitions.
     */
    public synchronized void setState(int state) {
        Logger.d("USBPrinter", "dev at USBPort.java setState()  ----begin.");
        Logger.d("USBPrinter", "dev at USBPort.java setState() " + this.state + " -> " + state);
        if (this.state != state) {
            this.state = state;

            // obtainMessage(state) puts the state code in the message's what field.
            handler.obtainMessage(state).sendToTarget();
        }
        Logger.d("USBPrinter", "dev at USBPort.java setState()  ----end.");
    }

    @Override
    public boolean open() {
        Logger.d("USBPrinter", "dev at USBPort.java open()  ----begin.");
        Logger.d("USBPrinter", "dev at USBPort.java open() connect to: " + this.device.getDeviceName());
        boolean hasError;
        // Any state but closed, including the initial 0 of a fresh instance and the error state,
        // runs close first so an earlier connection is released before reconnecting.
        if (state != 103) {
            close();
        }
        if (isUsbPrinter(this.device)) {
            hasError = !connect();
        } else {
            // A device that does not match never reaches connect, so no permission check or
            // openDevice call takes place.
            setState(102);
            hasError = true;
        }
        Logger.d("USBPrinter", "dev at USBPort.java open()  ----end.");
        return !hasError;
    }

    @Override
    public void close() {
        Logger.d("USBPrinter", "dev at USBPort.java close()  ----begin.");
        try {
            if (connection != null) {
                connection.releaseInterface(usbInterface);
                connection.close();
                connection = null;
            }
            // An error state is kept rather than overwritten with closed.
            if(state != 102) {
                setState(103);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("USBPrinter", "dev at USBPort.java close()  ----end.");
    }

    private boolean connect() {
        Logger.d("USBPrinter", "dev at USBPort.java connect()  ----begin.");

        boolean hasError = false;

        // Missing permission, a device that cannot be opened or claimed, or an exception sets hasError.
        if (usbManager.hasPermission(device)) {
            Logger.d("USBPrinter", "dev at USBPort.java connect() usb device has permission.");
            try {
                usbInterface = device.getInterface(0);
                // If several bulk OUT endpoints exist, the last one wins; if there is none,
                // endpoint keeps its previous value.
                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                    UsbEndpoint ep = usbInterface.getEndpoint(i);
                    if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                            endpoint = ep;
                        } else {
                            ep.getDirection();
                        }
                    }
                }
                connection = usbManager.openDevice(device);
                // With force set to true, claimInterface detaches a kernel driver that holds the
                // interface; a null connection or a failed claim counts as an error.
                if (connection != null && connection.claimInterface(usbInterface, true)) {
                    Logger.d("USBPrinter", "dev at USBPort.java connect() open success.");
                } else {
                    hasError = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }
        } else {
            Logger.d("USBPrinter", "dev at USBPort.java connect() usb device doesn't has permission.");
            hasError = true;
        }

        if (hasError) {
            // The state is set to error before close, so close sees 102 and leaves it there
            // instead of moving to 103.
            setState(102);
            close();
        } else {
            setState(101);
        }

        Logger.d("USBPrinter", "dev at USBPort.java connect()  ----end.");
        return !hasError;
    }



    @Override
    public int write(byte[] datas) {
        Logger.d("USBPrinter", "dev at USBPort.java write()  ----begin.");
        int writeCnt;
        try {
            // Without an open connection, write returns -1 and writes nothing to DebugLog.
            if (connection == null) {
                Logger.e("USBPrinter", "dev at USBPort.java write()  write failed connection==null");
                return -1;
            }
            // A timeout of 0 waits without limit; the byte count, or a negative value on failure,
            // is returned unchanged at the end.
            writeCnt = connection.bulkTransfer(endpoint, datas, datas.length, 0);

            // Record the sent bytes as space-separated two-digit hex
            String hex;
            if (datas != null && datas.length > 0) {
                StringBuilder builder = new StringBuilder("");
                for (int i = 0; i < datas.length; i++) {
                    // Masking with 0xff turns a signed byte into 0..255; for example -1 becomes
                    // ff, and 10 becomes a, which the padding turns into 0a.
                    String byteHex = Integer.toHexString(datas[i] & 0xff);
                    if (byteHex.length() < 2) {
                        builder.append(0);
                    }
                    builder.append(byteHex);
                    builder.append(" ");
                }
                hex = builder.toString();
            } else {
                hex = null;
            }
            // The dump covers the whole array, however many bytes bulkTransfer reported as sent.
            DebugLog.writeLog(context, hex);
        } catch (Exception e) {
            Logger.e("USBPrinter", "dev at USBPort.java write()  Exception write failed");
            e.printStackTrace();
            return -1;
        }
        Logger.d("USBPrinter", "dev at USBPort.java write()  ----end.");
        return writeCnt;
    }
}
