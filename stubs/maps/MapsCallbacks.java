// Stand-in for the map plugin's Dart-side callback API: the messenger and channel suffix its calls use.
package maps;

import channel.Messenger;

import lazy.LazyValue;

import util.CodecProvider;

public class MapsCallbacks {
    public static final LazyValue codecHolder = new LazyValue(CodecProvider::get);
    public final Messenger messenger;
    public final String suffix;

    public MapsCallbacks(Messenger messenger, String suffix) {
        this.messenger = messenger;
        this.suffix = suffix;
    }
}
