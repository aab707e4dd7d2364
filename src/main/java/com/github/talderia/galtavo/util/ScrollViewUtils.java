package com.github.talderia.galtavo.util;

import android.widget.ScrollView;

/**
 * Set-up for scroll views inside dialogs.
 */
public final class ScrollViewUtils {

    private ScrollViewUtils() {
    }

    /**
     * Lets the content fill the dialog and keeps the scroll view from taking the focus from the
     * fields inside it.
     */
    public static void setUp(ScrollView scrollView) {
        scrollView.setFillViewport(true);
        scrollView.setDescendantFocusability(ScrollView.FOCUS_AFTER_DESCENDANTS);
    }
}
