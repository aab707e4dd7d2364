package com.github.talderia.galtavo.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Service state checks.
 */
public final class ServiceHelper {

    private ServiceHelper() {
    }

    /**
     * Whether a service of the given class runs in this app. Since Android 8 the system lists
     * only the caller's own services, which is all this asks about.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
