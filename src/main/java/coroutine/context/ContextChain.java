package coroutine.context;

import functions.Combiner;

/**
 * A chain of context elements looked up by ElementKey. EmptyContext.INSTANCE is the empty chain.
 */
public interface ContextChain {
    public ContextChain plus (ContextChain context);

    public Object fold (Object initial, Combiner combiner);

    ContextElement get (ElementKey key);

    public ContextChain minusKey (ElementKey key);
}
