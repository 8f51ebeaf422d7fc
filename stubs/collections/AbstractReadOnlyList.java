// Stand-in for the Kotlin runtime's read-only list base: a java.util.List over getSize and get.
package collections;

import java.util.AbstractList;

public abstract class AbstractReadOnlyList extends AbstractList {
    /** modCount is the list's starting modification count. */
    protected AbstractReadOnlyList(int modCount) {
        this.modCount = modCount;
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
