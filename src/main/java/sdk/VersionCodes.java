/*
 * Class initialization registers version codes with VersionHelper according to the running SDK
 * level. All four registrations share the same check against R, so on R or later all four codes
 * are registered, and below R none are.
 */
package sdk;

import android.os.Build;
import android.os.ext.SdkExtensions;

import compat.VersionHelper;

public abstract class VersionCodes {

    public static final int BASE_VERSION = 0;

    static {

        int sdkInt = Build.VERSION.SDK_INT;

        if (sdkInt >= Build.VERSION_CODES.R) {
            VersionHelper.register(Build.VERSION_CODES.R);
        }

        if (sdkInt >= Build.VERSION_CODES.R) {
            VersionHelper.register(Build.VERSION_CODES.S);
        }

        if (sdkInt >= Build.VERSION_CODES.R){
            VersionHelper.register(Build.VERSION_CODES.TIRAMISU);
        }

        if (sdkInt >= Build.VERSION_CODES.R){
            VersionHelper.register(SdkExtensions.AD_SERVICES);
        }
    }
}
