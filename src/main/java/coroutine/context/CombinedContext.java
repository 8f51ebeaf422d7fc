package coroutine.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * A chain of a context and one element added after it. The element is looked at first, and folding
 * visits the left part first, so elements come out in the order they were added.
 */
public final class CombinedContext implements ContextChain {
    public final ContextChain left;
    public final ContextElement element;

    public CombinedContext(ContextChain left, ContextElement element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public ContextChain plus(ContextChain context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Same rule as a single element: each added element replaces one with its key.
        if (context == EmptyContext.INSTANCE) {
            return this;
        }
        return (ContextChain) context.fold(this, new ContextFolder(1));
    }

    @Override
    public Object fold(Object initial, Function2 combiner) {
        return combiner.invoke(left.fold(initial, combiner), element);
    }

    @Override
    public ContextElement get(ElementKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        ContextElement found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public ContextChain minusKey(ElementKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (element.get(key) != null) {
            return left;
        }
        ContextChain rest = left.minusKey(key);
        if (rest == left) {
            return this;
        }
        // Without its left part the chain is the element alone.
        return rest == EmptyContext.INSTANCE ? element : new CombinedContext(rest, element);
    }
}
