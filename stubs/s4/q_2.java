// Stand-in for the flow library's mutable state flow: one current value, replaced by compare-and-set.
package s4;

import java.util.Objects;

public class q_2 {
    /** The current value; null is kept as the null symbol, as the callers pass it. */
    private Object value;

    public q_2(Object initial) {
        value = initial == null ? t4.k_2.a : initial;
    }

    /** The current value, null for the null symbol. */
    public synchronized Object a() {
        return value == t4.k_2.a ? null : value;
    }

    /** Replaces the value with update if it still equals expect. */
    public synchronized boolean d(Object expect, Object update) {
        if (!Objects.equals(value, expect)) {
            return false;
        }
        value = update;
        return true;
    }
}
