// Stand-in for Kotlin's lazy value: the map plugin keeps its codec in one, and the callers only hold it.
package lazy;

public class LazyValue {
}
