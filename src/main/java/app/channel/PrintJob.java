/*
 * Runs one of four print operations against the activity, chosen by taskId, and delivers the
 * result through reply on the UI thread. Tasks 0 and 1 delegate to printByBrand and withPrinter
 * and turn a thrown exception into an ErrorReply. Task 2 validates the arguments, decodes and
 * prepares the image itself, and sends it over a bluetooth, network or usb connection. Any other
 * id calls printImage. The work runs on whatever thread invokes this, and only the reply is posted
 * with runOnUiThread.
 */
package app.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import callbacks.ActivityCallback;
import com.drmasnavi.yasnapda.MainActivity;

import H3.p;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.Map;

public final class PrintJob implements Function0 {
    public final int taskId;
    public final MainActivity activity;
    /**
     * Loosely typed call arguments; task 2 reads brand, bytes, maxWidth, autoCut, type, mac, ip,
     * port and path, converting each value itself.
     */
    public final Map args;
    public final p reply;

    public PrintJob(MainActivity mainActivity, Map map, p resultSink, int taskId) {
        this.taskId = taskId;
        this.activity = mainActivity;
        this.args = map;
        this.reply = resultSink;
    }

    @Override
    public final Object invoke() {
        int task = this.taskId;
        p resultSink = this.reply;
        MainActivity mainActivity = this.activity;
        Map map = this.args;
        switch (task) {
            case 0: {
                try {
                    // An exception from printByBrand is caught here and its localized message, or
                    // toString when that is null, goes out as an ErrorReply of kind 0.
                    mainActivity.runOnUiThread(new SuccessReply(resultSink, mainActivity.printByBrand(map), 0));
                } catch (Exception e) {
                    String localizedMessage = e.getLocalizedMessage();
                    if (localizedMessage == null) {
                        localizedMessage = e.toString();
                    }
                    mainActivity.runOnUiThread(new ErrorReply(resultSink, mainActivity, localizedMessage, 0));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                try {
                    // Same pattern as task 0, with reply kind 3 on success and error kind 1;
                    // SuccessReply treats every kind identically.
                    mainActivity.runOnUiThread(new SuccessReply(resultSink, mainActivity.withPrinter(map, new ActivityCallback(mainActivity, 4)), 3));
                } catch (Exception e) {
                    String localizedMessage = e.getLocalizedMessage();
                    if (localizedMessage == null) {
                        localizedMessage = e.toString();
                    }
                    mainActivity.runOnUiThread(new ErrorReply(resultSink, mainActivity, localizedMessage, 1));
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Object brandValue = map.get("brand");
                String brandText;
                String brand;
                // Brand is compared after upper-casing in the default locale; a missing brand
                // becomes the empty string and ends in the unsupported-brand reply.
                if (brandValue != null && (brandText = brandValue.toString()) != null) {
                    brand = brandText.toUpperCase(Locale.getDefault());
                } else {
                    brand = "";
                }
                Map result;
                // Every outcome in this block assigns result and breaks out, so exactly one
                // SuccessReply is posted below for task 2.
                printing:
                {
                    if (brand.equals("AXIOM")) {
                        // This brand takes the same printImage path as the default task.
                        result = mainActivity.printImage(map);
                        break printing;
                    }
                    if (!brand.equals("BIXOLON") && !brand.equals("SKY")) {
                        // Any brand other than the three accepted ones, including the empty
                        // string, gets UNSUPPORTED_BRAND with the brand echoed in the message.
                        result = MainActivity.resultMap("چاپگر با برند " + brand + " پشتیبانی نمی\u200cشود", "UNSUPPORTED_BRAND", false);
                        break printing;
                    }
                    // BIXOLON and SKY printers get the prepared image data sent over the chosen connection
                    Object bytesValue = map.get("bytes");
                    byte[] imageBytes;
                    // bytes must be a non-empty byte array; null, another type or zero length
                    // fails with INVALID_IMAGE before decoding.
                    if (!(bytesValue instanceof byte[]) || (imageBytes = (byte[]) bytesValue).length == 0) {
                        result = MainActivity.resultMap("تصویر ارسال نشده است", "INVALID_IMAGE", false);
                        break printing;
                    }
                    Object widthValue = map.get("maxWidth");
                    Integer width;
                    // A Number is truncated by intValue, so 576.9 becomes 576, and a String must
                    // parse as an integer. Anything else falls back to 384. No lower bound is
                    // applied here, so zero or negative values reach prepareImage unchanged.
                    if (widthValue instanceof Number) {
                        width = ((Number) widthValue).intValue();
                    } else if (widthValue instanceof String) {
                        width = StringsKt.toIntOrNull((String) widthValue);
                    } else {
                        width = null;
                    }
                    int maxWidth = width != null ? width.intValue() : 384;
                    Object autoCutValue = map.get("autoCut");
                    // Only an actual Boolean overrides the default of true; the string "false"
                    // still enables the cut.
                    boolean autoCut = autoCutValue instanceof Boolean ? (Boolean) autoCutValue : true;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    if (bitmap == null) {
                        result = MainActivity.resultMap("امکان خواندن تصویر وجود ندارد", "INVALID_IMAGE", false);
                        break printing;
                    }
                    byte[] printData;
                    // An exception from prepareImage maps to IMAGE_PREPARE_FAILED. The finally
                    // block recycles the decoded bitmap on both paths, after prepareImage has
                    // returned its byte array or thrown.
                    try {
                        printData = MainActivity.prepareImage(bitmap, maxWidth, autoCut);
                    } catch (Exception e) {
                        String localizedMessage = e.getLocalizedMessage();
                        result = MainActivity.resultMap("خطا در آماده\u200cسازی تصویر: " + (localizedMessage != null ? localizedMessage : e), "IMAGE_PREPARE_FAILED", false);
                        break printing;
                    } finally {
                        bitmap.recycle();
                    }
                    Object typeValue = map.get("type");
                    String typeText;
                    String type;
                    // Type is lower-cased in the default locale; a missing type matches no branch
                    // and ends in UNSUPPORTED_TYPE.
                    if (typeValue != null && (typeText = typeValue.toString()) != null) {
                        type = typeText.toLowerCase(Locale.getDefault());
                    } else {
                        type = null;
                    }
                    // Target is shared by the three connection branches and is trimmed, so a
                    // whitespace-only value becomes empty and gives INVALID_ARGUMENTS.
                    String target = null;
                    if ("bluetooth".equals(type)) {
                        Object macValue = map.get("mac");
                        if (macValue != null) {
                            String macText = macValue.toString();
                            if (macText != null) {
                                target = StringsKt.trim(macText).toString();
                            }
                        }
                        // Bluetooth needs a non-empty mac value.
                        result = target != null && target.length() != 0
                                ? mainActivity.sendBluetooth(printData, target, "دستور چاپ تصویر ارسال شد")
                                : MainActivity.resultMap("آدرس MAC بلوتوث نامعتبر است", "INVALID_ARGUMENTS", false);
                    } else if ("network".equals(type)) {
                        Object ipValue = map.get("ip");
                        if (ipValue != null) {
                            String ipText = ipValue.toString();
                            if (ipText != null) {
                                target = StringsKt.trim(ipText).toString();
                            }
                        }
                        Object portValue = map.get("port");
                        String portText;
                        Integer port;
                        int portNumber;
                        // The port is parsed from the value's string form, and a missing or
                        // non-integer port falls back to 9100. For example, "9101" gives 9101,
                        // while a Double 9101.0 becomes "9101.0", fails to parse and gives 9100.
                        // The number is not range-checked here.
                        if (portValue != null && (portText = portValue.toString()) != null
                                && (port = StringsKt.toIntOrNull(portText)) != null) {
                            portNumber = port;
                        } else {
                            portNumber = 9100;
                        }
                        // sendNetwork takes host, message, port, then data, an order unlike
                        // sendBluetooth and sendUsb.
                        result = target != null && target.length() != 0
                                ? mainActivity.sendNetwork(target, "دستور چاپ تصویر ارسال شد", portNumber, printData)
                                : MainActivity.resultMap("آدرس IP نامعتبر است", "INVALID_ARGUMENTS", false);
                    } else if ("usb".equals(type)) {
                        Object pathValue = map.get("path");
                        if (pathValue != null) {
                            String pathText = pathValue.toString();
                            if (pathText != null) {
                                target = StringsKt.trim(pathText).toString();
                            }
                        }
                        // Usb needs a non-empty path value.
                        result = target != null && target.length() != 0
                                ? mainActivity.sendUsb(printData, target, "دستور چاپ تصویر ارسال شد")
                                : MainActivity.resultMap("مسیر USB نامعتبر است", "INVALID_ARGUMENTS", false);
                    } else {
                        result = MainActivity.resultMap("نوع چاپگر پشتیبانی نمی\u200cشود", "UNSUPPORTED_TYPE", false);
                    }
                }
                // Only prepareImage is wrapped in a catch in this branch, so an exception from
                // printImage or a send method leaves invoke before this line.
                mainActivity.runOnUiThread(new SuccessReply(resultSink, result, 2));
                return Unit.INSTANCE;
            }
            default: {
                // Ids other than 0 to 2 call printImage without a catch.
                mainActivity.runOnUiThread(new SuccessReply(resultSink, mainActivity.printImage(map), 1));
                return Unit.INSTANCE;
            }
        }
    }
}
