/*
 * Operations shared by keyed context chains: joining two chains, folding over their elements, and
 * looking up or removing one element by key.
 */
package coroutine.context;

import kotlin.jvm.functions.Function2;

public interface ContextChain {
    public ContextChain plus (ContextChain context);

    public Object fold (Object initial, Function2 combiner);

    ContextElement get (ElementKey key);

    public ContextChain minusKey (ElementKey key);
}
