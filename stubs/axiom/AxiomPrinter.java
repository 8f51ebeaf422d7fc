// Stand-in for the AXIOM printer library's printer: ESC/POS commands and raster images written through a printer.UsbPort.
package axiom;

import android.graphics.Bitmap;
import android.graphics.Color;

import printer.UsbPort;

public final class AxiomPrinter {
    /** The printer the static calls write to: the one made last. */
    private static AxiomPrinter current;

    public final UsbPort port;
    /** The printable width in dots. */
    public final int printWidth;

    public AxiomPrinter(UsbPort port, int printWidth) {
        this.port = port;
        this.printWidth = printWidth;
        current = this;
    }

    /** Writes data to the current printer; a failed write throws. */
    public static int write(byte[] data) {
        int written = current.port.write(data);
        if (written < 0) {
            throw new IllegalStateException("USB write failed");
        }
        return written;
    }

    /** Prints bitmap as one GS v 0 raster image, dark pixels black, with the given alignment. */
    public static void printBitmap(Bitmap bitmap, Alignment alignment) {
        write(new byte[]{27, 97, alignment.code});
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[8 + rowBytes * height];
        byte[] header = {29, 118, 48, 0, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8)};
        System.arraycopy(header, 0, data, 0, 8);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                if (Color.alpha(c) > 127 && Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 < 128000) {
                    data[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        write(data);
    }
}
