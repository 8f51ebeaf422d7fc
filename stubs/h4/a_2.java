// Stand-in for Kotlin's Function0 as the app's code names it: a function of no arguments.
package h4;

public interface a_2 {
    Object a();
}
