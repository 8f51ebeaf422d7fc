// Stand-in for the Flutter engine's method-call handler.
package plugin;

public interface CallHandler {
    void onMethodCall(ChannelCall call, ChannelResult result) throws Exception;
}
