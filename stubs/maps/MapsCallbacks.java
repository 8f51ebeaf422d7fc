// Stand-in for the map plugin's Dart-side callback API: the messenger and channel suffix its calls use.
package maps;

import channel.Messenger;

public class MapsCallbacks {
    public final Messenger messenger;
    public final String suffix;

    public MapsCallbacks(Messenger messenger, String suffix) {
        this.messenger = messenger;
        this.suffix = suffix;
    }
}
