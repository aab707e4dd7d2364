package com.github.talderia.galtavo.feature.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * A round button: a circle of the chosen colour, optionally outlined, with the image (such as a
 * check mark) drawn on top of it.
 */
public class CircleButton extends ImageView {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleColor = Color.GRAY;
    private boolean showStroke;

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(circleColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        strokePaint.setColor(Color.DKGRAY);
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setColor(int color) {
        circleColor = color;
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * Draws a dark outline round the circle, so a light colour still shows on a light background.
     */
    public void setShowStroke(boolean showStroke) {
        this.showStroke = showStroke;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = showStroke ? strokePaint.getStrokeWidth() / 2f : 0f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - inset;
        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (showStroke) {
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
        super.onDraw(canvas);
    }
}
