/*
 * Base class for a context entry that acts as a one-element chain. fold hands only this element to
 * the combiner, and plus folds the added chain onto this element with ContextFolder operation 1.
 * Lookup and removal by key go through the ContextUtilsKt helpers.
 */
package coroutine.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import util.ContextUtilsKt;

public abstract class AbstractContextElement implements ContextElement {
    public final ElementKey key;

    public AbstractContextElement(ElementKey key) {
        this.key = key;
    }

    @Override
    public final ContextChain plus(ContextChain context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (context == EmptyContext.INSTANCE) {
            return this;
        }
        // Folding starts from this element, so each element of the added chain can replace an
        // earlier one that has the same key.
        return (ContextChain) context.fold(this, new ContextFolder(1));
    }

    @Override
    public final Object fold(Object initial, Function2 combiner) {
        return combiner.invoke(initial, this);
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
