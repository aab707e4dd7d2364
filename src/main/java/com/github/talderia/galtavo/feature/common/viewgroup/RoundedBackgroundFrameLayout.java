/*
 * Replaces a solid background colour with a GradientDrawable of that colour and a 4 dp corner
 * radius. This applies both to a colour set in layout XML and to later setBackgroundColor calls.
 */
package com.github.talderia.galtavo.feature.common.viewgroup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose plain background colour is drawn as a rectangle with rounded corners, as
 * used for small badges and labels.
 */
public class RoundedBackgroundFrameLayout extends FrameLayout {

    private float cornerRadius;

    public RoundedBackgroundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundedBackgroundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        // The superclass constructor has already applied any XML background. Only a plain
        // ColorDrawable is rebuilt, and any other drawable stays as it is.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            setBackgroundColor(((ColorDrawable) background).getColor());
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Each call makes a new drawable and replaces whatever background was there before.
        GradientDrawable rounded = new GradientDrawable();
        rounded.setColor(color);
        rounded.setCornerRadius(cornerRadius);
        setBackground(rounded);
    }
}
