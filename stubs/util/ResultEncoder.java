// Stand-in for the barcode scanner plugin's result encoder: turns a found code into the map the event stream carries.
package util;

import java.util.HashMap;
import java.util.Map;

import reply.ReplyData;

public final class ResultEncoder {
    private ResultEncoder() {
    }

    public static Map<String, Object> encode(ReplyData data) {
        Map<String, Object> map = new HashMap<>();
        map.put("text", data.text);
        map.put("format", data.format);
        return map;
    }
}
