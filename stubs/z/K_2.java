// Stand-in for the camera library's image proxy: a frame that is released by closing it.
package z;

public class K_2 implements AutoCloseable {
    public boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
