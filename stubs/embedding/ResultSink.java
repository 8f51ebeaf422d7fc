// Stand-in for the Flutter engine's method-call result, as the activity's channels name it.
package embedding;

public interface ResultSink extends channel.ResultSink {
}
