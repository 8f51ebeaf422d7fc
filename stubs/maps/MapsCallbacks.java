// Stand-in for the map plugin's Dart-side callback API: the messenger and channel suffix its calls use.
package maps;

import channel.Messenger;

import lazy.LazyValue;

public class MapsCallbacks {
    /** The codec's lazy holder; the tile call takes the codec from CodecProvider. */
    public static final LazyValue codecHolder = new LazyValue();
    public final Messenger messenger;
    public final String suffix;

    public MapsCallbacks(Messenger messenger, String suffix) {
        this.messenger = messenger;
        this.suffix = suffix;
    }
}
