// Stand-in for the Flutter engine's method call, as the profile installer names it: the same call as plugin.ChannelCall.
package channel;

public class CallRequest extends plugin.ChannelCall {
    public CallRequest(String method, Object arguments) {
        super(method, arguments);
    }
}
