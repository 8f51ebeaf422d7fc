// Stand-in for the web-view plugin's JavaScript channel: a native channel object and its API.
package webview;

public class ScriptChannel {
    public final ScriptChannelApi api;

    public ScriptChannel(ScriptChannelApi api) {
        this.api = api;
    }
}
