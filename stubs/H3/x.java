// Stand-in for Flutter's text editing state: the text with its composing region.
package H3;

public class x {
    public final String a;
    /** Composing region: start and end, -1 when there is none. */
    public final int d;
    public final int e;

    public x(String text, int composingStart, int composingEnd) {
        a = text;
        d = composingStart;
        e = composingEnd;
    }
}
