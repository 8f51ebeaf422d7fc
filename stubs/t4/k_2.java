// Stand-in for the flow library's null symbol: stands for a null value inside a state flow.
package t4;

public final class k_2 {
    public static final Object a = new k_2();

    private k_2() {
    }

    @Override
    public String toString() {
        return "NULL";
    }
}
