// Stand-in for the map plugin's tile coordinates.
package maps;

public class TilePoint {
    public final long x;
    public final long y;

    public TilePoint(long x, long y) {
        this.x = x;
        this.y = y;
    }
}
