// Stand-in for Flutter's input target: what receives text input, and its id.
package J2;

import io.flutter.plugin.editing.i_2;

public class b_2 {
    public final i_2 b;
    public final int a;

    public b_2(i_2 type, int id) {
        b = type;
        a = id;
    }
}
