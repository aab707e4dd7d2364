/*
 * Exposes two deprecated static methods that forward string reads and clearing for an action
 * straight to ServiceBase. They add no behavior of their own, so callers get ServiceBase's results
 * unchanged.
 */
package app.ipc;

import android.content.Context;

public final class ServiceHelper extends ServiceBase {

    private static final String KEY_ACTION = ACTION_KEY;
    private static final String KEY_EXTRA = EXTRA_KEY;

    @Deprecated
    public static String getString(Context context, String action, String extra) {
        return ServiceBase.getString(context, action, extra);
    }

    @Deprecated
    public static void clear(Context context, String action) {
        ServiceBase.clear(context, action);
    }
}
