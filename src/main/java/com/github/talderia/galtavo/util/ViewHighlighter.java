package com.github.talderia.galtavo.util;

import android.graphics.Color;
import android.view.View;

import com.github.talderia.galtavo.R;

/**
 * Draws the eye to a view by flashing its background in the theme's highlight colour.
 */
public final class ViewHighlighter {

    private ViewHighlighter() {
    }

    public static void highlight(View view) {
        int highlight = ThemeAttributes.resolveAttributeData(view.getContext(), R.attr.colorHighlightBackground);
        ViewUtils.flashBackground(view, Color.TRANSPARENT, highlight);
    }
}
