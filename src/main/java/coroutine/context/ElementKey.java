package coroutine.context;

/**
 * Key under which an element is found in a chain. Keys are compared with equals.
 */
public interface ElementKey {
}
