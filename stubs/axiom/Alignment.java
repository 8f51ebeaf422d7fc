// Stand-in for the AXIOM printer library's alignment: the ESC a value of each alignment.
package axiom;

public enum Alignment {
    CENTER(1);

    public final byte code;

    Alignment(int code) {
        this.code = (byte) code;
    }
}
