// Stand-in for the app's byte formatter lambda: a byte as two upper-case hex digits.
package formatters;

import kotlin.jvm.functions.Function1;

import java.util.Locale;

public final class HexFormatter implements Function1<Byte, CharSequence> {
    /** id is the selector its caller passes (5 at the NFC callback); the formatting does not depend on it. */
    public HexFormatter(int id) {
    }

    @Override
    public CharSequence invoke(Byte value) {
        return String.format(Locale.US, "%02X", value);
    }
}
