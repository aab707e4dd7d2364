/*
 * Draws half of each plate count as a row of coloured, rounded bars centred in the view. setPlates
 * stores the list and requests a redraw. onDraw turns each Plate with a nonzero count into a
 * PlateBar sized from the padded height and the plate's width and height ratios, and adds up the
 * total width. It then draws every bar left to right with a fill and an outline whose colour comes
 * from ColorUtils.getStrokeColor.
 */
package com.github.talderia.galtavo.feature.platecalculator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.talderia.galtavo.model.Plate;
import com.github.talderia.galtavo.util.ColorUtils;
import com.github.talderia.galtavo.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class PlateView extends View {

	private Paint fillPaint;
	private Paint strokePaint;
	private List<Plate> plates;

	public PlateView(Context context) {
		super(context);
		initPaints();
	}

	public PlateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public PlateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * In edit mode both paints stay null; onDraw only uses them once setPlates has supplied a
	 * list.
	 */
	private void initPaints() {
		if (isInEditMode()) {
			return;
		}
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(DimensionUtils.dpToPixelsF(1F));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Guard against no data being available
		if (plates == null) {
			return;
		}

		int availableWidth = this.getWidth();
		int height = this.getHeight();
		int availableHeight = height - this.getPaddingTop() - this.getPaddingBottom();
		// Bar widths are fractions of one sixth of the padded height, so a width ratio of 0.5 in a
		// 120 px content area gives a 10 px bar.
		int segmentHeight = availableHeight / 6;

		// Spacing between weight bars
		int fixedSpace = (int) DimensionUtils.dpToPixelsF(2F);

		// Build the list of plate bars we will draw
		List<PlateBar> plateBars = new ArrayList<PlateView.PlateBar>();

		// Keep track of variables we will need later
		int combinedBarWidth = 0;
		int maxBarHeight = 0;
		for (Plate plate : plates) {
			if (plate.getCount() == 0) {
				continue;
			}

			PlateBar plateBar = new PlateBar(plate);
			plateBar.colour = plate.getColour();
			plateBar.barWidth = (int) (segmentHeight * plate.getWidthRatio());
			plateBar.barHeight = (int) (availableHeight * plate.getHeightRatio());
			// Half the count is drawn, rounding down: a count of 3 gives one bar, and a count of 1
			// gives none while the entry stays in plateBars with zero width.
			plateBar.count = plate.getCount() / 2;
			plateBars.add(plateBar);

			// Each drawn bar adds its width plus one fixedSpace, including after the last bar; two
			// 10 px bars with 2 px spacing add 24 px.
			combinedBarWidth += (plateBar.barWidth * plateBar.count) + (plateBar.count * fixedSpace);
			if (plateBar.barHeight > maxBarHeight) {
				maxBarHeight = plateBar.barHeight;
			}
		}

		// Start drawing so that the bars are centred horizontally
		int x = (int) ((availableWidth - combinedBarWidth) / 2D);
		for (PlateBar bar : plateBars) {
			fillPaint.setColor(bar.colour);
			strokePaint.setColor(ColorUtils.getStrokeColor(bar.colour));
			for (int i = 0; i < bar.count; i++) {
				float right = x + bar.barWidth;
				// Vertical centring uses the full height, not the padded area that sized the bars.
				float topY = (height - bar.barHeight) / 2F;

				float r = DimensionUtils.dpToPixelsF(2F);
				RectF rect = new RectF(x, topY, right, topY + bar.barHeight);
				canvas.drawRoundRect(rect, r, r, fillPaint);
				canvas.drawRoundRect(rect, r, r, strokePaint);

				x = (int) (right + fixedSpace);
			}
		}
	}

	public void setPlates(List<Plate> plates) {
		this.plates = plates;
		this.invalidate();
	}

	private static class PlateBar {

		final Plate plate;
		int barWidth;
		int barHeight;
		int count;
		int colour;

		private PlateBar(Plate plate) {
			this.plate = plate;
		}
	}
}
