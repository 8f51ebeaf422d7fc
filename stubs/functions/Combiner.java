// Stand-in for the Kotlin runtime's two-argument function type, as the coroutine-context code uses it.
package functions;

public interface Combiner {
    Object combine(Object a, Object b);
}
