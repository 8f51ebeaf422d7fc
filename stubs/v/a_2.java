// Stand-in for the camera library's device quirks: the quirks that hold on this device.
package v;

import java.util.Collections;

public class a_2 {
    /** No quirk is known for the Robolectric device; a run on another device sets its list. */
    public static G2.c_2 a = new G2.c_2(Collections.emptyList());
}
