// Stand-in for the data store's not-yet-read state: the one state before any read.
package j0;

public final class h0_2 extends g0_2 {
    public static final h0_2 b = new h0_2();

    private h0_2() {
        super(-1);
    }
}
