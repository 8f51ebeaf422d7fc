// Stand-in for the Flutter engine's method-call result, as the label-printer plugin names it.
package channel;

public interface ResultSink extends FlutterResult {
}
