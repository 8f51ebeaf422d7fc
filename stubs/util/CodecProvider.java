// Stand-in for the plugins' shared message codec.
package util;

import channel.Codec;

public final class CodecProvider {
    private static final Codec CODEC = new Codec();

    public static Codec get() {
        return CODEC;
    }
}
