package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookups for the generated-style bindings in ui.binding. Each answers null when no view
 * has the id, so the binding can name the missing one.
 */
public final class ViewBindingHelper {

    private ViewBindingHelper() {
    }

    /**
     * Searches the children of rootView, and their descendants, but not rootView itself.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static View findChildView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static View findRequiredView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static View findViewById(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
