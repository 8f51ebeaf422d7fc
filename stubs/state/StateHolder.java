// Stand-in for the coroutine library's thread-state holder that a context fold passes through.
package state;

public interface StateHolder {
}
