// Stand-in for Flutter's listenable editing state: the state being edited and the plugins listening to it.
package io.flutter.plugin.editing;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class f_2 {
    public final List<j_2> listeners = new ArrayList<>();
    public H3.x state;

    public f_2(H3.x initial, View view) {
        state = initial;
    }

    public void a(j_2 listener) {
        listeners.add(listener);
    }

    public void e(j_2 listener) {
        listeners.remove(listener);
    }

    public void f(H3.x newState) {
        state = newState;
    }
}
