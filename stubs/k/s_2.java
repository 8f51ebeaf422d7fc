// Stand-in for the menu library's submenu: a menu opened from an item of its parent menu.
package k;

import android.view.MenuItem;

public class s_2 extends i_2 {
    public final i_2 w;
    public final MenuItem x;

    public s_2(i_2 parent, MenuItem item) {
        w = parent;
        x = item;
    }

    @Override
    public i_2 j() {
        return w.j();
    }
}
