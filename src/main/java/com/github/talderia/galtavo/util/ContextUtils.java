package com.github.talderia.galtavo.util;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context lookups.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * Walks the chain of wrapped contexts (a view's context may wrap its activity) and returns
     * the first of the given type, or null.
     */
    public static <T> T findContext(Context context, Class<T> type) {
        while (context != null) {
            if (type.isInstance(context)) {
                return type.cast(context);
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
