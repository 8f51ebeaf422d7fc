// Stand-in for media3's audio sink: its listener and audio-track configuration.
package androidx.media3.exoplayer.audio;

public interface AudioSink {
    interface Listener {
        void onAudioTrackReleased(AudioTrackConfig config);
    }

    class AudioTrackConfig {
    }
}
