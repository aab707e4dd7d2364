package com.github.talderia.galtavo.util;

import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll helpers.
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    /**
     * Scrolls to the bottom once the pending layout is done, so newly added content is shown.
     */
    public static void scrollToEnd(final ScrollView scrollView) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
