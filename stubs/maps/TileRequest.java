// Stand-in for the map plugin's tile request: which overlay (through owner) and zoom, and the tile answered.
package maps;

public class TileRequest {
    public final Object owner;
    public final long zoomLevel;
    /** The Dart side's answer: the tile, or an error reply. */
    public volatile Object tile;

    public TileRequest(Object owner, long zoomLevel) {
        this.owner = owner;
        this.zoomLevel = zoomLevel;
    }
}
