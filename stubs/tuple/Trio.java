// Stand-in for the runtime's triple: three values kept together.
package tuple;

public final class Trio {
    public final Object first;
    public final Object second;
    public final Object third;

    public Trio(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
