// Stand-in for the camera library's default dynamic ranges: standard range only, for cameras without profiles.
package u;

import app.proxy.ProxyHandler;

public final class d_2 {
    public static final ProxyHandler a = new ProxyHandler(new d_2(), 15);

    private d_2() {
    }
}
