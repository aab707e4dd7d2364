/*
 * Draws a single filled triangle within the view's padded area. UP puts the apex at the top
 * centre; DOWN puts it at the bottom centre. Both setters only change state and call invalidate,
 * so the shape is rebuilt from the current size on every draw.
 */
package com.github.talderia.galtavo.feature.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small filled triangle pointing up or down, to show whether a value rose or fell.
 */
public class ArrowIndicator extends View {

    public enum Direction {
        UP, DOWN
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw to avoid allocating in onDraw; reset clears the previous triangle
     * first.
     */
    private final Path path = new Path();
    private Direction direction = Direction.UP;

    public ArrowIndicator(Context context) {
        this(context, null);
    }

    public ArrowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
    }

    public void setColour(int colour) {
        paint.setColor(colour);
        invalidate();
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Example: width 40 with padding 4 on both sides gives left 4, right 36 and centre 20.
        float centre = (left + right) / 2f;

        path.reset();
        if (direction == Direction.UP) {
            path.moveTo(centre, top);
            path.lineTo(right, bottom);
            path.lineTo(left, bottom);
        } else {
            path.moveTo(left, top);
            path.lineTo(right, top);
            path.lineTo(centre, bottom);
        }
        // Closing adds the third edge back to the starting corner, so the fill covers the whole
        // triangle.
        path.close();
        canvas.drawPath(path, paint);
    }
}
