// Stand-in for the menu library's presenter callback: hears a menu close and a submenu open.
package k;

public interface n_2 {
    void d(i_2 menu, boolean closeAll);

    boolean y(i_2 menu);
}
