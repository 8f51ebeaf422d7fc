package coroutine.context;

/**
 * One element of a context chain: a chain of itself alone, found under its key.
 */
public interface ContextElement extends ContextChain {
    ElementKey getKey();
}
