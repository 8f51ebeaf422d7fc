// Stand-in for the transport runtime's transport context: the backend, priority and extras events go out with.
package h1;

public class b_2 {
    public final String a;
    public final int b;
    public final String c;

    public b_2(String backendName, int priority, String extras) {
        a = backendName;
        b = priority;
        c = extras;
    }
}
