// Stand-in for the barcode scanner plugin's result stream handler: sink is set while the Flutter side listens.
package scanner;

import channel.StreamSink;

public class ScanStreamHandler {
    /** The stream's sink, or null when nobody listens. */
    public volatile StreamSink sink;
}
