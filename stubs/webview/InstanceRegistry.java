// Stand-in for the web-view plugin's instance manager: the native objects known to the Dart side.
package webview;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class InstanceRegistry {
    private final Set<Object> instances = Collections.newSetFromMap(new IdentityHashMap<>());

    public synchronized void add(Object instance) {
        instances.add(instance);
    }

    public synchronized boolean contains(Object instance) {
        return instances.contains(instance);
    }
}
