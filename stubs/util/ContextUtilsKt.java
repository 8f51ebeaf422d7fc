// Stand-in for the Kotlin coroutine library's default element lookups (get and minusKey of one element).
package util;

import coroutine.context.ContextChain;
import coroutine.context.ContextElement;
import coroutine.context.ElementKey;
import coroutine.context.EmptyContext;

public final class ContextUtilsKt {
    private ContextUtilsKt() {
    }

    /** The element itself when it has the key, else null. */
    public static ContextElement elementGet(ContextElement element, ElementKey key) {
        return element.getKey().equals(key) ? element : null;
    }

    /** The empty chain when the element has the key, else the element. */
    public static ContextChain elementMinusKey(ContextElement element, ElementKey key) {
        return element.getKey().equals(key) ? EmptyContext.INSTANCE : element;
    }
}
