// Stand-in for the camera library's RenderScript YUV to RGB converter.
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;

import java.nio.ByteBuffer;

/** Converts YUV_420_888 images into ARGB bitmaps; the caller destroys the RenderScript objects. */
public class YuvToRgbConverter {
    public final RenderScript renderScript;
    public final ScriptIntrinsicYuvToRGB script;
    public Allocation inputAllocation;
    public Allocation outputAllocation;

    public YuvToRgbConverter(Context context) {
        renderScript = RenderScript.create(context);
        script = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
    }

    public void convert(Image image, Bitmap output) {
        byte[] nv21 = toNv21(image);
        if (inputAllocation == null) {
            inputAllocation = Allocation.createSized(renderScript, Element.U8(renderScript), nv21.length);
        }
        if (outputAllocation == null) {
            outputAllocation = Allocation.createFromBitmap(renderScript, output);
        }
        inputAllocation.copyFrom(nv21);
        script.setInput(inputAllocation);
        script.forEach(outputAllocation);
        outputAllocation.copyTo(output);
    }

    /** The script reads NV21: the Y rows, then V and U interleaved at half resolution. */
    private static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        byte[] nv21 = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int out = 0;
        ByteBuffer y = planes[0].getBuffer();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                nv21[out++] = y.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride());
            }
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        for (int row = 0; row < (height + 1) / 2; row++) {
            for (int col = 0; col < (width + 1) / 2; col++) {
                nv21[out++] = v.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                nv21[out++] = u.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        return nv21;
    }
}
