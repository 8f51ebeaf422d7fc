// Stand-in for the data store's state: each state carries the version it was read at.
package j0;

public abstract class g0_2 {
    public final int a;

    protected g0_2(int version) {
        a = version;
    }
}
