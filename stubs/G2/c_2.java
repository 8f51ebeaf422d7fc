// Stand-in for the camera library's quirk list: finds a quirk by its class.
package G2;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private final List<Object> quirks;

    public c_2(List<?> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    /** The first quirk of the type, or null when the list has none. */
    public Object k(Class<?> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
