// Stand-in for the concurrency library's completer: a future whose value is set once.
package concurrent;

/** The same completer as the futures library's, under the name the camera tasks use. */
public class ResultCallback extends futures.ResultCallback {
}
