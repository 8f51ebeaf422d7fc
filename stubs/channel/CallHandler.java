// Stand-in for the Flutter engine's method-call handler, as the profile installer names it.
package channel;

public interface CallHandler {
    void onMethodCall(CallRequest call, FlutterResult result);
}
