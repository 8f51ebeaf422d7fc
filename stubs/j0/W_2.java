// Stand-in for the data store's final state: nothing replaces it.
package j0;

public class W_2 extends g0_2 {
    public W_2(int version) {
        super(version);
    }
}
