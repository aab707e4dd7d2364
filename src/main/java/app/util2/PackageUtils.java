/*
 * Package-state helpers: isEnabled is a fixed false, and isPackageStopped reads a package's
 * ApplicationInfo through PackageHelperProvider.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import packageinfo.PackageHelperProvider;

public class PackageUtils {
    public static boolean isEnabled() {
        return false;
    }

    public static boolean isPackageStopped(Context context, String packageName) {
        "com.google.android.gms".equals(packageName);

        try {
            ApplicationInfo info = PackageHelperProvider.of(context).getApplicationInfo(packageName, 0);
            // FLAG_STOPPED is set while the package is in the stopped state; an unknown package
            // lands in the catch and yields false.
            if ((info.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return false;
    }
}
