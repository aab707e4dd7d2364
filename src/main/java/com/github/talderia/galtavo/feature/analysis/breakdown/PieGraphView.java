/*
 * Square donut chart view whose slices are passed in through setSlices or updateSlices. Those
 * calls work out the total and each slice's cumulative start and end angle, in degrees clockwise
 * from 12 o'clock. onSizeChanged derives all radii, bounds and text sizes from the view width.
 * onDraw paints each slice as a full-colour wedge, a translucent inner wedge and, if selected, an
 * outline. It then covers the middle with a background-coloured circle and writes the selected
 * slice's label and formatted value there. A tap is converted to an angle, the slice covering that
 * angle is selected, and the listener is told.
 */
package com.github.talderia.galtavo.feature.analysis.breakdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.talderia.galtavo.util.ColorUtils;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.ThemeAttributes;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PieGraphView extends View {

	public interface OnSliceSelectedListener {

		/**
		 *当饼片被选中时调用
		 */
		void onSliceSelected(PieGraphView pieGraph, PieSlice pieSlice);
	}

	public interface ValueFormatter {

		/**
		 * 格式化切片值以显示在图形中心。
		 */
		String format2(PieGraphView view, PieSlice pieSlice);
	}

	/**
	 * 描述饼图中的一个单独的切片
	 */
	public static class PieSlice {
		/**
		 * 标签
		 */
		private String label;
		/**
		 * 颜色整数
		 */
		private int color;
		/**
		 * 值
		 */
		private float value;

		/**
		 * 切片的附加数据
		 * 这可以用来识别切片
		 */
		private Object data;

		/**
		 *起始角;只有在添加切片到PieGraphView时才知道值
		 */
		private float startAngle;

		/**
		 *结束角度;只有在将切片添加到PieGraphView时才知道值
		 */
		private float endAngle;

		public PieSlice(String label, int color, float value) {
			this(label, color, value, null);
		}

		public PieSlice(String label, int color, float value, Object data) {
			this.label = label;
			this.color = color;
			this.value = value;
			this.data = data;
		}

		public int getColor() {
			return color;
		}

		public String getLabel() {
			return label;
		}

		public float getValue() {
			return value;
		}

		public Object getData() {
			return data;
		}
	}

	private static class PercentValueFormatter implements ValueFormatter {

		private String formatPercent(float percent) {
			// The pattern always gives two decimals and at least one integer digit, e.g. 5.0
			// becomes "5.00". A new formatter is built on each call.
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			return decimalFormat.format(percent);
		}

		@Override
		public String format2(PieGraphView pieGraph, PieSlice pieSlice) {
			// Example: with values 50 and 25, total 75, the second slice gives 25/75×100 = 33.33…,
			// shown as "33.33%".
			return formatPercent(pieSlice.getValue() / pieGraph.getTotalValue() * 100.0F) + "%";
		}
	}

	/**
	 * 当前选中的切片
	 */
	private PieSlice selectedSlice;

	private List<PieSlice> slices;

	private Paint slicePaint;
	private Paint outlinePaint;
	private Paint centerPaint;

	private TextPaint labelPaint;
	private TextPaint valuePaint;

	private RectF outlineBounds;
	private RectF innerBounds;
	private RectF sliceBounds;

	private OnSliceSelectedListener sliceSelectedListener;

	/**
	 * 是否呈现显示值的标签
	 */
	private boolean drawSelectedValue = true;

	/**
	 * 视图的宽度
	 */
	private float width;
	/**
	 * 视图的高度
	 */
	private float height;

	/**
	 * 图形X方向中心的位置
	 */
	private float centerX;
	/**
	 * 图形Y方向中心的位置
	 */
	private float centerY;

	/**
	 * 内切圆半径
	 */
	private float holeRadius;
	/**
	 * 内层切片的半径
	 */
	private float labelRadius;

	/**
	 * 饼的半径
	 */
	private float radius;

	/**
	 * 在饼边缘的外部轮廓半径
	 */
	private float outlineRadius;

	/**
	 * 笔画宽度
	 */
	private float strokeWidth;

	private float totalValue;

	private GestureDetector gestureDetector;
	private ValueFormatter valueFormatter;

	private float sliceAlpha = 0.9f;

	public PieGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	/**
	 * 根据半径计算文字大小
	 */
	private float textSizeForRadius(float size) {
		// 将文本放置在中间切片内最大盒子中间
		// sqrt（2*半径^2）= 最大盒子内边长
		return ((float) Math.sqrt(Math.pow(size * 2F, 2.0) / 2.0)) * 0.175F;
	}


	/**
	 * Needs totalValue to be computed first, as updateSlices does. Example: values 50 and 25
	 * (total 75) give the first slice 0–240° and the second 240–360°.
	 */
	private void computeSliceAngles() {
		if (hasSlices()) {
			float pieChartTotal = 0;
			for (PieSlice pieSlice : slices) {
				float slicePercentage = pieSlice.getValue() / totalValue;
				float sliceAngle = slicePercentage * 360.0F;
				pieSlice.startAngle = pieChartTotal;
				pieChartTotal += sliceAngle;
				pieSlice.endAngle = pieChartTotal;
			}
		}
	}

	private void computeTotalValue() {
		// Reset on every call, so an empty or null list leaves the total at 0.
		totalValue = 0F;
		if (hasSlices()) {
			for (PieSlice pieSlice : slices) {
				totalValue += pieSlice.getValue();
			}
		}
	}

	private void drawCenter(Canvas canvas) {
		canvas.drawCircle(centerX, centerY, holeRadius, centerPaint);
	}

	/**
	 * Drawn over the outer wedge out to labelRadius with the translucent colour. Because the
	 * centre circle later covers everything inside holeRadius, only the band between 0.7 and 0.75
	 * of centerX stays visible.
	 */
	private void drawSliceInner(Canvas canvas, PieSlice pieSlice, float startAngle, float sweepAngle) {
		slicePaint.setColor(getSliceColor(pieSlice.getColor()));
		canvas.drawArc(innerBounds, startAngle, sweepAngle, true, slicePaint);
	}

	private void drawSelectedLabel(Canvas canvas) {
		if (selectedSlice != null && drawSelectedValue) {
			// The label box is 95% of the hole's diameter; a holeRadius of 70 gives 133 px.
			int cellWidth = (int)(holeRadius * 2F * 0.95F);

			getSliceColor(selectedSlice.getColor());

			CharSequence sliceLabel = selectedSlice.getLabel();
			String sliceValue = valueFormatter.format2(this, selectedSlice);

			// isBoring returns metrics only for simple single-line text. That text gets a
			// BoringLayout that ellipsizes at the box width; any other text is wrapped by a
			// StaticLayout.
			BoringLayout.Metrics boringLabelMetrics = BoringLayout.isBoring(sliceLabel, labelPaint);

			Layout sliceLabelLayout;
			if (boringLabelMetrics != null) {
				sliceLabelLayout = new BoringLayout(sliceLabel, labelPaint, cellWidth,
						Layout.Alignment.ALIGN_CENTER, 1.0F, 0F, boringLabelMetrics,
						false, TextUtils.TruncateAt.END, cellWidth);
			} else {
				sliceLabelLayout = new StaticLayout(sliceLabel, labelPaint,
						cellWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
			}

			Rect sliceValueBounds = new Rect();
			valuePaint.getTextBounds(sliceValue, 0, sliceValue.length(), sliceValueBounds);

			float valueWidth = valuePaint.measureText(sliceValue);

			// The value is centred horizontally, and its baseline sits below centre, clear of the
			// label.
			float x = centerX - (valueWidth / 2F);
			float y = centerY + (sliceLabelLayout.getHeight() / 1.75F) + (sliceValueBounds.height() / 2F);

			float x2 = (width / 2F) - (sliceLabelLayout.getWidth() / 2F);
			// The label block is centred and then raised by half the value's height, so label and
			// value together sit around the centre.
			float y2 = (height / 2F) - (sliceLabelLayout.getHeight() / 2F) - (sliceValueBounds.height() / 2F);

			// save and restore keep the translation from shifting the value text drawn afterwards.
			canvas.save();
			canvas.translate(x2, y2);
			sliceLabelLayout.draw(canvas);
			canvas.restore();

			canvas.drawText(sliceValue.toString(), x, y, valuePaint);
		}
	}

	private void drawSelectedOutline(Canvas canvas, PieSlice slice, float startAngle, float sweepAngle) {
		if (slice == selectedSlice) {
			outlinePaint.setColor(getSliceColor(slice.getColor()));
			// Passing false for useCenter draws only the stroked arc at outlineRadius, outside the
			// filled wedge, with no lines to the centre.
			canvas.drawArc(outlineBounds, startAngle, sweepAngle, false, outlinePaint);
		}
	}

	private void drawSliceOuter(Canvas canvas, PieSlice slice, float startAngle, float sweepAngle) {
		// The outer wedge uses the raw colour, unlike the inner wedge and outline, which use the
		// sliceAlpha of 0.9.
		slicePaint.setColor(slice.getColor());
		canvas.drawArc(sliceBounds, startAngle, sweepAngle, true, slicePaint);
	}

	private RectF boundsAround(float x, float y, float radius) {
		return new RectF(x - radius, y - radius, x + radius, y + radius);
	}

	private boolean hasSlices() {
		return slices != null && !slices.isEmpty();
	}

	private int getSliceColor(int color) {
		return ColorUtils.withAlpha(color, sliceAlpha);
	}

	private void initPaints() {
		// 初始化饼图切片
		slicePaint = new Paint();
		slicePaint.setAntiAlias(true);
		slicePaint.setStyle(Paint.Style.FILL);

		// 初始化饼图中心
		centerPaint = new Paint();
		centerPaint.setAntiAlias(true);
		centerPaint.setStyle(Paint.Style.FILL);

		// The hole is painted in the theme's content background colour so that it looks empty.
		centerPaint.setColor(ThemeAttributes.resolveAttributeData(getContext(), R.attr.colorContentBackground));

		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);

		// 初始化绘图
		valuePaint = new TextPaint();
		valuePaint.setAntiAlias(true);

		valuePaint.setColor(ThemeAttributes.resolveAttributeData(getContext(), R.attr.textSecondary));

		labelPaint = new TextPaint();
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(ThemeAttributes.resolveAttributeData(getContext(), R.attr.textPrimary));

		gestureDetector = new GestureDetector(getContext(), tapListener);
		valueFormatter = new PercentValueFormatter();

		// 绘制编辑模式下绘制的一些示例饼切片
		if (isInEditMode()) {
			List<PieSlice> slices = new ArrayList<>();
			slices.add(new PieSlice("Red", 0xffff0000, 50.0f));
			slices.add(new PieSlice("Blue", 0xff0000ff, 25.0f));

			setSlices(slices);
			selectedSlice = slices.get(0);
		}
	}

	private final GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {

		/**
		 * 获取与中心的角度相对于12点钟位置
		 */
		private double angleOf(MotionEvent event) {
			double theta = Math.atan2(event.getY() - centerY, event.getX() - centerX);
			// atan2 measures clockwise on screen because y grows downward. Adding 90 moves 0° to
			// 12 o'clock, and +360 with %360 keeps the result in [0, 360). A tap straight above
			// the centre gives (−90+90+360)%360 = 0; a tap to the right gives 90.
			return (Math.toDegrees(theta) + 90.0 + 360.0) % 360.0;
		}

		@Override
		public boolean onDown(MotionEvent event) {
			// Returning true claims the gesture from the start; otherwise the detector never
			// reports onSingleTapUp.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			if (event != null && slices != null) {

				// Cleared first, so a tap that matches no slice deselects, and the listener is not
				// called. The comparisons are strict, so an angle exactly on a boundary matches
				// nothing. Distance from the centre is not checked, so a tap in the hole or a
				// corner still picks the slice at that angle.
				selectedSlice = null;

				double tapAngle = angleOf(event);

				for (PieSlice pieSlice : slices) {
					if (tapAngle > pieSlice.startAngle && tapAngle < pieSlice.endAngle) {
						selectedSlice = pieSlice;

						if (sliceSelectedListener != null) {
							sliceSelectedListener.onSliceSelected(PieGraphView.this, pieSlice);
						}

						break;
					}
				}

				invalidate();
			}
			return super.onSingleTapUp(event);
		}
	};

	public List<PieSlice> getSlices() {
		return slices;
	}

	public float getTotalValue() {
		return totalValue;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// With no slices nothing is drawn, not even the centre circle.
		if (!hasSlices()) {
			return;
		}

		// 绘制饼图切片从顶部旋转270˚
		for (PieSlice slice : slices) {
			// Canvas arcs start at 3 o'clock, so adding 270 starts them at 12. Example: a slice at
			// 240–360° becomes a start of 510 (the same as 150) with a sweep of 120.
			float startAngle = (270.0f + slice.startAngle);
			float sweepAngle = (slice.endAngle - slice.startAngle);

			drawSliceOuter(canvas, slice, startAngle, sweepAngle);
			drawSliceInner(canvas, slice, startAngle, sweepAngle);
			drawSelectedOutline(canvas, slice, startAngle, sweepAngle);
		}

		// 圆心
		drawCenter(canvas);
		// 包括该切片的标签
		drawSelectedLabel(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// Uses the smaller measured side for both width and height, which keeps the chart round.
		int size = width > height ? height : width;
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		width = getWidth();
		height = getHeight();

		centerX = width / 2F;
		centerY = height / 2F;

		// Every radius is taken from centerX. For a width of 200: stroke 2.5, outline 97.5, slice
		// radius 95, hole 70, inner wedge 75.
		strokeWidth = 0.025F * centerX;
		outlineRadius = centerX - strokeWidth;
		radius = centerX - (strokeWidth + strokeWidth);
		holeRadius = centerX * 0.7F;

		labelRadius = centerX * 0.75F;

		outlinePaint.setStrokeWidth(strokeWidth);

		labelPaint.setTextSize(textSizeForRadius(holeRadius));

		// The value text is 70% of the label size.
		float valueTextSize = labelPaint.getTextSize() * 0.7f;
		valuePaint.setTextSize(valueTextSize);

		sliceBounds = boundsAround(centerX, centerY, radius);
		innerBounds = boundsAround(centerX, centerY, labelRadius);
		outlineBounds = boundsAround(centerX, centerY, outlineRadius);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * The list is kept as given, not copied. The angles are cached, so this must be called again
	 * after any slice value changes. The listener is not called for the selection passed in.
	 */
	public void updateSlices(List<PieSlice> slices, PieSlice selected) {
		this.slices = slices;
		this.selectedSlice = selected;

		computeTotalValue();
		computeSliceAngles();

		invalidate();
	}

	public void setDrawSelectedSliceValue(boolean drawSelectedValue) {
		// Does not redraw; the change shows on the next draw, and the same holds for
		// setValueFormatter.
		this.drawSelectedValue = drawSelectedValue;
	}

	public void setOnSliceSelectedListener(OnSliceSelectedListener listener) {
		sliceSelectedListener = listener;
	}

	public void setSelectedSlice(PieSlice pieSlice) {
		// Sets the selection without calling the listener.
		selectedSlice = pieSlice;
		invalidate();
	}

	public void setSlices(List<PieSlice> slices) {
		// Replacing the slices always clears the selection.
		updateSlices(slices, null);
	}

	public void setValueFormatter(ValueFormatter valueFormatter) {
		this.valueFormatter = valueFormatter;
	}

}
