// Stand-in for a media3 value handed between player parts.
package media;

public class MediaResult {
}
