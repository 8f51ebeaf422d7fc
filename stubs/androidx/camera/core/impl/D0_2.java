// Stand-in for the barcode scanner plugin's event handler: L is the event sink while the Flutter side listens.
package androidx.camera.core.impl;

public class D0_2 {
    /** The stream's sink (a channel.StreamSink), or null when nobody listens. */
    public volatile Object L;
}
