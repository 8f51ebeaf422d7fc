// Stand-in for the Flutter engine's task queue: a token naming the queue a handler runs on.
package U0;

public interface i_2 {
}
