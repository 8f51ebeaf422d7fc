/*
 * Decodes the byte array into a bitmap, shrinks it to a target width if it is wider, and prints it
 * through AxiomPrinter, taking the printer as the single argument of invoke. The constructor
 * captures the image bytes, the activity and an optional width, and invoke does all the work.
 * Every outcome returns a MainActivity.resultMap value: a failure for undecodable data or any
 * thrown exception, a success after the paper cut. Both bitmaps are recycled in the finally block
 * on every path.
 */
package app.channel;

import kotlin.math.MathKt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import axiom.Alignment;
import axiom.AxiomPrinter;
import com.drmasnavi.yasnapda.MainActivity;

import kotlin.jvm.functions.Function1;

public final class AxiomPrintTask implements Function1 {
    public final MainActivity activity;
    public final byte[] imageBytes;
    /**
     * Null means the width is taken from the printer's printWidth.
     */
    public final Integer maxWidth;

    public AxiomPrintTask(byte[] imageBytes, MainActivity mainActivity, Integer maxWidth) {
        this.imageBytes = imageBytes;
        this.activity = mainActivity;
        this.maxWidth = maxWidth;
    }

    @Override
    public final Object invoke(Object obj) {
        byte[] imageBytes = this.imageBytes;
        // This cast runs before the try block, so an argument that is not an AxiomPrinter throws
        // ClassCastException out of invoke instead of producing a failure map.
        AxiomPrinter printer = (AxiomPrinter) obj;
        Bitmap decodedBitmap = null;
        Bitmap scaledBitmap = null;
        try {
            decodedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            // decodeByteArray returns null for data it cannot decode; the finally block still runs
            // and skips recycling because both bitmaps are null.
            if (decodedBitmap == null) {
                return MainActivity.resultMap("امکان خواندن تصویر وجود ندارد", "INVALID_IMAGE", false);
            }
            // ESC @ resets the printer before the image is sent
            AxiomPrinter.write(new byte[]{27, 64});
            Integer requestedWidth = this.maxWidth;
            int width;
            // An explicit width is clamped to at least 1; otherwise printWidth is used, falling
            // back to 576 when it is zero or negative.
            if (requestedWidth != null) {
                width = requestedWidth;
                if (width < 1) {
                    width = 1;
                }
            } else {
                width = printer.printWidth;
                if (width <= 0) {
                    width = 576;
                }
            }
            // Images are only scaled down and keep their aspect ratio: a 1000x500 image at width
            // 576 gives round(0.576 * 500) = 288 rows. The height is kept at least 1 so a very
            // wide, thin image still yields a valid bitmap.
            if (width > 0 && decodedBitmap.getWidth() > width) {
                float height = decodedBitmap.getHeight();
                int scaledHeight = MathKt.roundToInt((float) width / decodedBitmap.getWidth() * height);
                scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, width, scaledHeight < 1 ? 1 : scaledHeight, true);
            } else {
                scaledBitmap = null;
            }
            Bitmap bitmapToPrint = scaledBitmap == null ? decodedBitmap : scaledBitmap;
            AxiomPrinter.printBitmap(bitmapToPrint, Alignment.CENTER);
            MainActivity.cutPaper(printer);
            return MainActivity.resultMap("دستور چاپ تصویر ارسال شد", null, true);
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            return MainActivity.resultMap("خطا در چاپ AXIOM: " + (localizedMessage != null ? localizedMessage : e), "AXIOM_PRINT_FAILED", false);
        } finally {
            // The identity check keeps one object from being recycled twice when no separate
            // scaled copy exists.
            if (scaledBitmap != null && scaledBitmap != decodedBitmap && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
            if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
                decodedBitmap.recycle();
            }
        }
    }
}
