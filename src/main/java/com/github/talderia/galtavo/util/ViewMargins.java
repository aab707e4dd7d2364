/*
 * Sets a view's top margin only when its layout params support margins.
 */
package com.github.talderia.galtavo.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Margin changes on laid-out views.
 */
public final class ViewMargins {

    private ViewMargins() {
    }

    public static void setTopMargin(View view, int topMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Params that are null or of a non-margin type fail this check, so the view is left
        // untouched.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }
}
