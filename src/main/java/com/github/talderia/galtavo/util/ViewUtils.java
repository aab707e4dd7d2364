package com.github.talderia.galtavo.util;

import android.app.Activity;
import android.view.View;

/**
 * Typed view lookups: the result is cast to whatever view type the caller assigns it to.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static <T extends View> T findViewById(View parent, int id) {
        return findView(parent, id);
    }

    public static <T extends View> T findById(View parent, int id) {
        return findView(parent, id);
    }

    public static View find(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View findActivityView(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
