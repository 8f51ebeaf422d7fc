// Stand-in for the barcode scanner plugin's result data: one code found in a frame.
package reply;

public class ReplyData {
    public final String text;
    /** The code's format name, e.g. QR_CODE or CODE_128. */
    public final String format;

    public ReplyData(String text, String format) {
        this.text = text;
        this.format = format;
    }
}
