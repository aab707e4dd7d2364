/*
 * Draws a circular progress indicator: an outlined circle with a filled pie wedge whose size
 * follows a progress value from 0 to 100. setProgress stores the wedge as a sweep angle, and draw
 * rotates the canvas so the wedge grows clockwise from the top.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class ArcProgressDrawable extends Drawable {

	private Context context;
	private Paint paint;
	private float sweepAngle;

	public ArcProgressDrawable(Context context) {
		this.context = context;
		initPaint();
	}

	@SuppressWarnings("SameParameterValue")
    private int dpToPx(float dp) {
		// Without a context, dp is used as pixels. Otherwise it is scaled by screen density and
		// truncated, so 1 dp at density 2.0 gives 2 px.
		return context != null
				? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())
				: (int) dp;
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(dpToPx(1));
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setProgress(float progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > 100) {
			progress = 100;
		}
		// The value is clamped first, then scaled to degrees; progress 25 gives a 90-degree sweep.
		sweepAngle = (progress / 100f) * 360;
	}

	@Override
	public void draw(Canvas canvas) {
		RectF bounds = new RectF(getBounds());
		// Insetting by the stroke width keeps the outline inside the bounds instead of letting the
		// edges clip it.
		bounds.inset(paint.getStrokeWidth(), paint.getStrokeWidth());

		canvas.save();
		// drawArc measures 0 degrees at the three o'clock position, so rotating by -90 about the
		// centre starts the wedge at the top. save and restore undo the rotation.
		canvas.rotate(-90, bounds.centerX(), bounds.centerY());
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawOval(bounds, paint);
		// The shared paint switches from stroke to fill, and useCenter true closes the arc into a
		// pie slice.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(bounds, 0, sweepAngle, true, paint);
		canvas.restore();
	}

	@Override
	public int getOpacity() {
		return paint.getAlpha();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

}
