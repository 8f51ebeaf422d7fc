// Stand-in for a media3 callback that takes a value.
package media;

public interface MediaCallback {
    void accept(MediaResult result);
}
