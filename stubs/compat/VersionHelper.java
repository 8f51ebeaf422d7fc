// Stand-in for the support library's SDK extension check: records each extension version registered.
package compat;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class VersionHelper {
    /** Registered versions, in the order they came. */
    public static final Set<Integer> registered = new CopyOnWriteArraySet<>();

    private VersionHelper() {
    }

    public static void register(int version) {
        registered.add(version);
    }
}
