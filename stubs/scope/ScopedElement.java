// Stand-in for the coroutine library's thread-bound context element, which ContextFolder counts and finds.
package scope;

import coroutine.context.ContextElement;

public interface ScopedElement extends ContextElement {
}
