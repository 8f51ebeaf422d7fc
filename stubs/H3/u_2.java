// Stand-in for Flutter's text input configuration: the autofill part the text input plugin reads.
package H3;

public class u_2 {
    /** A field's autofill: the editing state it starts with. */
    public static class Autofill {
        public final x M;

        public Autofill(x editState) {
            M = editState;
        }
    }

    /** Null when the field takes no autofill. */
    public final Autofill j;

    public u_2(Autofill autofill) {
        j = autofill;
    }
}
