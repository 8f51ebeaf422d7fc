// Stand-in for the support library's one-argument function interface.
package function;

public interface Transform {
    Object apply(Object t);
}
