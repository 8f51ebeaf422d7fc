// Stand-in for the camera library's dynamic range: the platform profile constant it stands for, with a name.
package camera;

public class DynamicRangeProfile {
    public final String name;
    public final long profile;

    public DynamicRangeProfile(String name, long profile) {
        this.name = name;
        this.profile = profile;
    }

    @Override
    public String toString() {
        return name;
    }
}
