package callbacks;

import axiom.AxiomPrinter;
import com.drmasnavi.yasnapda.MainActivity;

import kotlin.jvm.functions.Function1;

import java.nio.charset.StandardCharsets;

/**
 * A job that MainActivity.withPrinter runs on the opened AXIOM printer: the test print, a reset, a
 * centred test text with the print width, and the cut.
 */
public final class ActivityCallback implements Function1 {
    /** kind names the job; 4, the only one, is the test print, which needs nothing of activity. */
    public ActivityCallback(MainActivity activity, int kind) {
    }

    @Override
    public Object invoke(Object obj) {
        AxiomPrinter printer = (AxiomPrinter) obj;
        AxiomPrinter.write(new byte[]{27, 64, 27, 97, 1});
        // The printer's code page has no Persian letters, so the test text is ASCII.
        AxiomPrinter.write(("AXIOM TEST PRINT\nWidth: " + printer.printWidth + " dots\n\n").getBytes(StandardCharsets.US_ASCII));
        MainActivity.cutPaper(printer);
        return MainActivity.resultMap("تست چاپ ارسال شد", null, true);
    }
}
