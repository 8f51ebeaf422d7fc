// Stand-in for the web-view plugin's API registrar: the messenger, codec and instance registry its Dart calls use.
package dualrender;

import channel.Codec;
import channel.Messenger;

import util.CodecProvider;

import webview.InstanceRegistry;

public class ApiRegistrar {
    public final Object messenger;
    public final Object registry;

    public ApiRegistrar(Messenger messenger, InstanceRegistry registry) {
        this.messenger = messenger;
        this.registry = registry;
    }

    public Codec getCodec() {
        return CodecProvider.get();
    }
}
