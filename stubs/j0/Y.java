// Stand-in for the data store's failed-read state: the next state replaces it.
package j0;

public class Y extends g0_2 {
    public Y(int version) {
        super(version);
    }
}
