// Stand-in for the menu library's menu presenter: its own menu and the callback it passes menu events to.
package l;

public class j_2 {
    public final k.i_2 M;
    public k.n_2 V;

    public j_2(k.i_2 menu) {
        M = menu;
    }
}
