/*
 * Supplies the combiner functions that chains pass to fold, with one behaviour per operation code
 * fixed at construction. Code 1 is the one AbstractContextElement.plus uses to merge chains. The
 * other codes render elements as text, rebuild chains, count elements or search for a scoped
 * element.
 */
package coroutine.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import scope.ScopedElement;

import state.StateHolder;

/**
 * Function2 whose behaviour is chosen by operation. Each case casts its accumulator and element
 * without checking, so a mismatched pair throws ClassCastException.
 */
public final class ContextFolder implements Function2 {
    /**
     * Selects the branch in invoke. Codes 0 through 7 each have their own case, and any other
     * value falls through to the default.
     */
    public final int operation;


    public ContextFolder(int operation) {
        this.operation = operation;
    }


    @Override
    public Object invoke(Object a, Object b) {
        switch (operation) {
            case 0: {
                String acc = (String) a;
                ContextElement element = (ContextElement) b;
                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                // The separator is skipped before the first element. For example, folding A and
                // then B from "" gives "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            case 1: {
                // Adds the element to the accumulated context, keeping the ContextKey element last
                ContextChain acc = (ContextChain) a;
                ContextElement element = (ContextElement) b;

                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                // Removes any element that already has this key, so the incoming element replaces
                // it instead of appearing twice.
                ContextChain rest = acc.minusKey(element.getKey());
                if (rest == EmptyContext.INSTANCE) {
                    return element;
                } else {
                    // Example: if acc is CombinedContext(A, binding) and C is added, rest becomes
                    // A and the result is CombinedContext(CombinedContext(A, C), binding).
                    ContextBinding binding = (ContextBinding) rest.get(ContextKey.INSTANCE);
                    if (binding == null) {
                        return new CombinedContext(rest, element);
                    } else {
                        rest = rest.minusKey(ContextKey.INSTANCE);
                        if (rest == EmptyContext.INSTANCE) {
                            // When the binding was the only other element, the result is just the
                            // new element followed by the binding.
                            return new CombinedContext(element, binding);
                        }
                        return new CombinedContext(new CombinedContext(rest, element), binding);
                    }
                }
            }

            case 2: {
                // Returns the accumulator unchanged and ignores the element.
                return (Boolean) a;
            }


            // Adds each element to the accumulated chain through plus, so existing elements with
            // the same key are replaced.
            case 3: {
                ContextChain context = (ContextChain) a;
                ContextElement element = (ContextElement) b;
                return context.plus(element);
            }

            // Does the same thing as case 3.
            case 4: {
                ContextChain context = (ContextChain) a;
                ContextElement element = (ContextElement) b;
                return context.plus(element);
            }

            case 5:
                // Adds one for each element. The accumulator must be a non-null Integer, or the
                // cast and unboxing throw.
                return (Integer) a + 1;
            case 6: {
                ContextElement element = (ContextElement) b;
                Integer count;
                // Counts scoped elements; a count of 0 yields the element itself
                if (element instanceof ScopedElement) {
                    if (a instanceof Integer) {
                        count = (Integer) a;
                    } else {
                        count = null;
                    }
                    // A non-Integer accumulator counts as 1. For example, 2 becomes 3, an earlier
                    // element becomes 2, and 0 switches the result to this element. Elements that
                    // are not scoped pass the accumulator through unchanged.
                    int value = 1;

                    if (count != null) {
                        value = count;
                    }
                    if (value != 0) {
                        a = value + 1;
                    } else {
                        a = element;
                    }

                }
                return a;
            }

            case 7: {
                ScopedElement found = (ScopedElement) a;
                ContextElement element = (ContextElement) b;

                // Keeps the first scoped element it finds. Once the accumulator is non-null, later
                // elements are ignored, so a fold that starts from null returns the first
                // ScopedElement or null.
                if (found == null) {
                    if (element instanceof ScopedElement) {
                        found = (ScopedElement) element;
                    } else {
                        found = null;
                    }
                }

                return found;
            }

            default: {
                // Any other code returns the accumulator cast to StateHolder and ignores the
                // element.
                return (StateHolder) a;
            }

        }
    }
}
