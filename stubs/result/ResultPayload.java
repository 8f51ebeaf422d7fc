// Stand-in for the label printer plugin's result: what happened and why, sent to Flutter as a map.
package result;

import java.util.HashMap;

/**
 * A PrintResult and a message.
 */
public final class ResultPayload {
    public final Object result;
    public final Object message;

    public ResultPayload(Object result, Object message) {
        this.result = result;
        this.message = message;
    }

    public HashMap toMap() {
        HashMap map = new HashMap();
        map.put("result", result != null ? result.toString() : null);
        map.put("message", message);
        return map;
    }
}
