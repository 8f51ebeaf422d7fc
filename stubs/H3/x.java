// Stand-in for Flutter's text editing state: the text with its selection and composing region.
package H3;

public class x {
    public final String a;
    public final int b;
    public final int c;
    /** Composing region: start and end, -1 when there is none. */
    public final int d;
    public final int e;

    public x(String text, int selectionStart, int selectionEnd, int composingStart, int composingEnd) {
        a = text;
        b = selectionStart;
        c = selectionEnd;
        d = composingStart;
        e = composingEnd;
    }
}
