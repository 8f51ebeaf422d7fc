/*
 * Read-only list over an array of enum constants that also serves as Kotlin's EnumEntries. Lookups
 * expect each constant to sit at the index equal to its ordinal. indexOf, lastIndexOf and contains
 * read only the slot at the element's ordinal and compare by identity, so they take constant time
 * instead of scanning. get checks bounds and reports both the index and the size on failure.
 */
package enums;

import kotlin.collections.AbstractList;
import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumList extends AbstractList implements EnumEntries, RandomAccess, Serializable {
    /**
     * Expected to hold the constants in ordinal order; the array is stored as given, not copied.
     */
    public final Enum[] entries;

    public EnumList(Enum[] entries) {
        this.entries = entries;
    }

    @Override
    public final int indexOf(Object element) {
        // A non-enum element, null included, returns -1 before checkNotNullParameter is reached.
        if (element instanceof Enum) {
            Enum entry = (Enum) element;
            Intrinsics.checkNotNullParameter(entry, "element");
            int ordinal = entry.ordinal();
            Enum[] values = this.entries;
            // Example: for entries {A, B, C}, indexOf(B) reads values[1], finds B and returns 1. A
            // constant from another enum with ordinal 5 is out of range and gives -1. One with
            // ordinal 1 fails the identity check and also gives -1.
            if ((ordinal >= 0 && ordinal < values.length ? values[ordinal] : null) == entry) {
                return ordinal;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final int getSize() {
        // AbstractList takes size() from this value.
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object element) {
        if (element instanceof Enum) {
            Enum entry = (Enum) element;
            Intrinsics.checkNotNullParameter(entry, "element");
            Enum[] values = this.entries;
            int ordinal = entry.ordinal();
            if ((ordinal >= 0 && ordinal < values.length ? values[ordinal] : null) == entry) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object get(int index) {
        Enum[] values = this.entries;
        int length = values.length;
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + length);
        }
        return values[index];
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof Enum) {
            Enum entry = (Enum) element;
            Intrinsics.checkNotNullParameter(entry, "element");
            int ordinal = entry.ordinal();
            Enum[] values = this.entries;
            if ((ordinal >= 0 && ordinal < values.length ? values[ordinal] : null) == entry) {
                return ordinal;
            }
            return -1;
        }
        return -1;
    }
}
