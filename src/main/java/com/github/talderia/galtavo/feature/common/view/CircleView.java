package com.github.talderia.galtavo.feature.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle of one colour, centred in the view, for colour markers in rows and legends.
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getColour() {
        return paint.getColor();
    }

    public void setColour(int colour) {
        setColour(colour, true);
    }

    /**
     * @param redraw true to redraw the circle at once, false to leave that to the next draw
     */
    public void setColour(int colour, boolean redraw) {
        paint.setColor(colour);
        if (redraw) {
            invalidate();
        }
    }

    public void setColor(int colour, boolean redraw) {
        setColour(colour, redraw);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }
}
