// Stand-in for the camera library's dynamic range: the platform profile constant it stands for.
package camera;

public class DynamicRangeProfile {
    public final long profile;

    public DynamicRangeProfile(long profile) {
        this.profile = profile;
    }
}
