// Stand-in for media3's default audio sink: only the report of a released audio track.
package androidx.media3.exoplayer.audio;

public class DefaultAudioSink {
    public static void b(AudioSink.Listener listener, AudioSink.AudioTrackConfig config) {
        listener.onAudioTrackReleased(config);
    }
}
