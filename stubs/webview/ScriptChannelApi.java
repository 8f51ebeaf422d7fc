// Stand-in for the web-view plugin's JavaScript-channel API: the registrar its calls go through.
package webview;

import dualrender.ApiRegistrar;

public class ScriptChannelApi {
    public final ApiRegistrar registrar;

    public ScriptChannelApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
