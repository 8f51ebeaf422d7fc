// Stand-in for the play-services parcel helper that writes a bundle argument into a call's data.
package parcel;

import android.os.Bundle;
import android.os.Parcel;

public final class ParcelWriter {
    private ParcelWriter() {
    }

    public static void write(Parcel data, Bundle value) {
        data.writeBundle(value);
    }
}
