/*
 * Reports whether the device's runtime API level is at least the given one.
 */
package app.sdk;

import android.os.Build;

public class SdkVersion {

    public static boolean isSdkAtLeast(int expectedVersion) {
        return Build.VERSION.SDK_INT >= expectedVersion;
    }

}
