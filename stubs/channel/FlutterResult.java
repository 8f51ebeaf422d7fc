// Stand-in for the Flutter engine's method-call result, as the notification plugin names it.
package channel;

public interface FlutterResult extends plugin.ChannelResult {
}
