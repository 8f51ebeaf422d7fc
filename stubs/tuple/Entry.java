// Stand-in for the runtime's pair: a key and its value, as map entries are built from.
package tuple;

public final class Entry {
    public final Object first;
    public final Object second;

    public Entry(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
