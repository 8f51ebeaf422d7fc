// Stand-in for the runtime's mapOf: a map from pairs, in their order.
package collections;

import tuple.Entry;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PairMaps {
    private PairMaps() {
    }

    public static Map<Object, Object> toMap(Entry... entries) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (Entry entry : entries) {
            map.put(entry.first, entry.second);
        }
        return map;
    }
}
