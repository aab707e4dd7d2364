package com.github.talderia.galtavo.feature.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tappable strip that tells of a problem (for example notifications that are turned off): light
 * text on a red background. The text comes from the layout.
 */
public class ErrorBanner extends TextView {

    public ErrorBanner(Context context) {
        this(context, null);
    }

    public ErrorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xffc62828);
        setTextColor(Color.WHITE);
        setClickable(true);
    }
}
