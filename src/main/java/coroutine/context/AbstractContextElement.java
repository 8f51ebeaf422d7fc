package coroutine.context;

import functions.Combiner;

import intrinsics.Checks;

import util.ContextUtilsKt;

/**
 * Base class for a single context element. The element acts as a one-element chain, and its key is
 * fixed at construction.
 */
public abstract class AbstractContextElement implements ContextElement {
    public final ElementKey key;

    public AbstractContextElement(ElementKey key) {
        this.key = key;
    }

    @Override
    public final ContextChain plus(ContextChain context) {
        Checks.checkParameter(context, "context");
        // Adding the empty context returns this element unchanged, without folding.
        if (context == EmptyContext.INSTANCE) {
            return this;
        }
        // Folds the argument onto this element with operation 1. An argument element with the same
        // key replaces this one.
        return (ContextChain) context.fold(this, new ContextFolder(1));
    }

    @Override
    public final Object fold(Object initial, Combiner combiner) {
        return combiner.combine(initial, this);
    }

    @Override
    public final ElementKey getKey() {
        return key;
    }

    @Override
    public ContextElement get(ElementKey key) {
        return ContextUtilsKt.elementGet(this, key);
    }

    @Override
    public ContextChain minusKey(ElementKey key) {
        return ContextUtilsKt.elementMinusKey(this, key);
    }

}
