package views;

import android.view.View;

import util.ViewBindingHelper;

/**
 * The lookup some bindings use: the same search as ViewBindingHelper.findChildViewById.
 */
public final class ViewLookup {

    private ViewLookup() {
    }

    public static View find(View rootView, int id) {
        return ViewBindingHelper.findChildViewById(rootView, id);
    }
}
