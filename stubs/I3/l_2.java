// Stand-in for the Flutter engine's task queue options: how a background queue for a handler is made.
package I3;

public class l_2 {
}
