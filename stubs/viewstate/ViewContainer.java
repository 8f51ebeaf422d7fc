// Stand-in for the play-services view that hosts the remote side's view.
package viewstate;

import android.content.Context;
import android.widget.FrameLayout;

public class ViewContainer extends FrameLayout {
    public ViewContainer(Context context) {
        super(context);
    }
}
