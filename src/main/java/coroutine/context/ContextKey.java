/*
 * Singleton key that ContextFolder uses to find the ContextBinding element and move it to the end
 * of the chain.
 */
package coroutine.context;

public final class ContextKey implements ElementKey {
    public static final ContextKey INSTANCE;



    static {
        INSTANCE= new ContextKey();
    }
}
