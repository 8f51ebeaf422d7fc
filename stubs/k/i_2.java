// Stand-in for the menu library's menu builder: a menu that knows its root and can be closed.
package k;

public class i_2 {
    /** Set once the menu is closed. */
    public boolean closed;

    /** The topmost menu: a plain menu is its own root. */
    public i_2 j() {
        return this;
    }

    public void c(boolean allMenusAreClosing) {
        closed = true;
    }
}
