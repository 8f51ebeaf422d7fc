package sdk;

import android.os.Build;

import compat.VersionHelper;

public abstract class VersionCodes {

    public static final int BASE_VERSION = 0;

    static {

        // Every registration below is gated on SDK 30 or higher. Below 30, none of the four values
        // is registered.
        int sdkInt = Build.VERSION.SDK_INT;

        if (sdkInt >= 30) {
            VersionHelper.register(30);
        }

        if (sdkInt >= 30) {
            VersionHelper.register(31);
        }

        if (sdkInt >= 30){
            VersionHelper.register(33);
        }

        if (sdkInt >= 30){
            VersionHelper.register(1000000);
        }
    }
}
