/*
 * Chain with no elements, shared as one instance. Adding to it returns the other chain, folding
 * returns the initial value, lookup returns null and removal returns the instance itself.
 */
package coroutine.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EmptyContext implements ContextChain, Serializable {
    public static final EmptyContext INSTANCE;

    @Override
    public final ContextChain plus(ContextChain context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }

    @Override
    public final Object fold(Object initial, Function2 combiner) {
        return initial;
    }

    @Override
    public final int hashCode() {
        return 0;
    }


    @Override
    public final ContextElement get(ElementKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }


    @Override
    public final ContextChain minusKey(ElementKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    /**
     * Deserialization resolves back to INSTANCE, so identity checks such as ==
     * EmptyContext.INSTANCE still hold.
     */
    private Object readResolve() {
        return INSTANCE;
    }


    static {
        INSTANCE = new EmptyContext();
    }
}
