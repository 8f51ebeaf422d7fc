// Stand-in for the data store's data state: a later version replaces it.
package j0;

public class c_2 extends g0_2 {
    public c_2(int version) {
        super(version);
    }
}
