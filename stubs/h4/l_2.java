// Stand-in for Kotlin's Function1 as the app's code names it: a function of one argument.
package h4;

public interface l_2 {
    Object invoke(Object arg);
}
