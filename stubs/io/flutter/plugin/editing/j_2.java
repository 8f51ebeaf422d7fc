// Stand-in for Flutter's text input plugin: the view, the keyboard and the field being edited.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class j_2 {
    public final View a;
    public final InputMethodManager b;
    public J2.b_2 e = new J2.b_2(i_2.NO_TARGET, 0);
    public H3.u_2 f;
    public f_2 h;
    /** A restart of the input is pending. */
    public boolean i;
    public InputConnection j;
    /** The caret rect in pixels. */
    public Rect m;
    /** The last editing state the framework sent. */
    public H3.x o;
    /** The platform view's input connection is locked. */
    public boolean p;
    /** The autofill of the field being edited. */
    public H3.u_2.Autofill autofill;

    public j_2(View view) {
        a = view;
        b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        h = new f_2(null, view);
    }

    /** Leaves the field being edited: its autofill ends. */
    public void d() {
        autofill = null;
    }

    /** Takes the new field's autofill. */
    public void e(H3.u_2 configuration) {
        autofill = configuration.j;
    }
}
