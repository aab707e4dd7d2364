package com.github.talderia.galtavo.feature.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.widget.ArcProgressDrawable;

/**
 * A small pie that fills as the sets of an exercise are marked complete: 2 of 4 sets fill half
 * of it.
 */
public class SetsProgressView extends ImageView {

    private final ArcProgressDrawable drawable;
    private int total;
    private int completed;

    public SetsProgressView(Context context) {
        this(context, null);
    }

    public SetsProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = new ArcProgressDrawable(context);
        drawable.setColor(0xff43a047);
        setImageDrawable(drawable);
    }

    /**
     * @param total the number of sets
     * @param completed how many of them are complete
     */
    public void setProgress(int total, int completed) {
        this.total = total;
        this.completed = completed;
        drawable.setProgress(getPercentage());
        invalidate();
    }

    /**
     * The completed share in percent, 0 when there are no sets.
     */
    public float getPercentage() {
        return total > 0 ? completed * 100f / total : 0f;
    }
}
