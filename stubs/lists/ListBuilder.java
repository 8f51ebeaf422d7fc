// Stand-in for Kotlin's listOf.
package lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListBuilder {
    public static List<Object> of(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
