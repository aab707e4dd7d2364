/*
 * Draws one chart axis onto a Canvas, placing grid lines and text labels between a start and a
 * stop pixel for a value range taken from a GraphView. draw picks one of two modes: static ticks
 * split the pixel span into evenly spaced labels whose count comes from a pixel step, while
 * dynamic ticks ask a TickCalculator for rounded values and steps. Labels and the tick calculator
 * are built on the first draw and then reused, so a renderer keeps the bounds and flags it was
 * constructed with. For a vertical axis in dynamic mode the first draw also widens minValue and
 * maxValue to the rounded bounds, which getMinValue and getSpan then report.
 */
package chart.line;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class AxisRenderer {
    public enum Orientation { VERTICAL, HORIZONTAL }

    private final GraphView graphView;
    private final Orientation orientation;
    /**
     * Minimum pixel distance between static labels; computeStepCount divides the pixel span by it.
     */
    private final float stepSize;
    private final boolean useDynamicTicks;
    private final boolean drawAllGridLines;
    private final boolean drawLabels;
    private final GraphView.LabelFormatter labelFormatter;
    /**
     * Start and stop pixels as passed in; for the vertical axis GraphView passes the bottom edge
     * as start and the top edge as stop, so pixelSpan is negative and positions move upward.
     */
    private final float graphLeft;
    private final float graphRight;
    private final float pixelSpan;
    private final RectF graphBounds;
    private String[] labels;
    private Paint linePaint;
    private Paint labelPaint;

    /**
     * Not final because initTickCalculator replaces these with rounded bounds for a vertical
     * dynamic axis.
     */
    private double minValue;
    private double maxValue;
    private double span;
    private TickCalculator tickCalculator;

    public AxisRenderer(Orientation orientation,
                        double minValue,
                        double maxValue,
                        float startPx,
                        float stopPx,
                        float stepSize,
                        boolean useDynamicTicks,
                        boolean drawAllGridLines,
                        boolean drawLabels,
                        GraphView graphView) {
        this.orientation     = orientation;
        this.minValue        = minValue;
        this.maxValue        = maxValue;
        this.span            = maxValue - minValue;
        this.graphLeft       = startPx;
        this.graphRight      = stopPx;
        this.pixelSpan       = stopPx - startPx;
        this.stepSize        = stepSize;
        this.useDynamicTicks = useDynamicTicks;
        this.drawAllGridLines= drawAllGridLines;
        this.drawLabels      = drawLabels;
        this.graphView       = graphView;
        this.labelFormatter  = graphView.getLabelFormatter();
        this.graphBounds     = graphView.getGraphBounds();

        initPaints();
    }

    /**
     * Number of intervals is pixels over stepSize, capped at the value range rounded up so a small
     * range gets no more intervals than whole units, and a count of 0 becomes 1. For example 500
     * pixels with step 100 gives 5, but a range of 0 to 3 lowers it to 3.
     */
    private int computeStepCount() {
        double range = maxValue - minValue;
        int count = (int) (Math.abs(pixelSpan) / stepSize);
        if (count > range && range >= 0) {
            count = (int) Math.ceil(range);
        }
        return count == 0 ? 1 : count;
    }

    private void drawStaticTicks(Canvas canvas) {
        ensureLabels();
        // createLabels returns at least two labels, so lastIndex is never 0 in the division below.
        int lastIndex = labels.length - 1;

        for (int i = 0; i < labels.length; i++) {
            // Even spacing puts the first label on the start pixel and the last on the stop pixel;
            // 4 labels over 300 pixels land 0, 100, 200 and 300 pixels past the start.
            float offset = (pixelSpan / lastIndex) * i;
            float position = graphLeft + offset;

            if (shouldDrawGridLine(i)) drawGridLine(canvas, position);
            if (drawLabels) drawLabel(canvas, position, labels[i]);
        }
    }

    private void drawGridLine(Canvas canvas, float position) {
        if (isHorizontal()) {
            drawVerticalLine(canvas, position);
        } else {
            drawHorizontalLine(canvas, position);
        }
    }

    private void drawHorizontalLabel(Canvas canvas, float labelX, String label) {
        // Centered text is shifted inward when half its width would cross either edge; a 40 pixel
        // wide label 5 pixels past the left edge gets its center moved to 20 pixels past it.
        float halfWidth = labelPaint.measureText(label) / 2f;
        Paint.Align align = Paint.Align.CENTER;
        float xPos = labelX;

        if (labelX - halfWidth < graphLeft) {
            xPos = graphLeft + halfWidth;
        }
        if (labelX + halfWidth > graphRight) {
            xPos = graphRight - halfWidth;
        }

        labelPaint.setTextAlign(align);
        // Baseline sits 4 pixels above the bottom of the whole view, in the padding below the plot
        // area.
        canvas.drawText(label, xPos, graphView.getHeight() - 4, labelPaint);
    }

    private void drawHorizontalLine(Canvas canvas, float y) {
        canvas.drawLine(graphBounds.left, y, graphBounds.right, y, linePaint);
    }

    private void drawLabel(Canvas canvas, float position, String text) {
        if (isHorizontal()) {
            drawHorizontalLabel(canvas, position, text);
        } else {
            drawVerticalLabel(canvas, position, text);
        }
    }

    private void drawDynamicTicks(Canvas canvas) {
        initTickCalculator();
        // Pixels per value unit times the gap between the rounded minimum and the real minimum;
        // subtracting it places the first rounded tick before the start pixel when niceMin is
        // below minValue. For a vertical axis initTickCalculator has already set minValue to
        // niceMin, so this is 0.
        float offset = (float) (
                (tickCalculator.getPixelStep() / tickCalculator.getStepSize())
                        * (minValue - tickCalculator.getNiceMin())
        );

        for (int i = 0; i < tickCalculator.getTickCount(); i++) {
            float step = tickCalculator.getPixelStep() * i;
            // pixelStep is positive, so the vertical axis, whose start is the bottom edge, moves
            // up by subtracting.
            float position = isHorizontal()
                    ? graphLeft + step - offset
                    : graphLeft - step + offset;

            double tickValue = tickCalculator.getNiceMin() + tickCalculator.getStepSize() * i;
            // Rounded ticks outside the axis range are skipped, which on a horizontal axis drops
            // the extra ticks below minValue and above maxValue.
            if (tickValue < minValue || tickValue > maxValue) continue;

            if (drawAllGridLines) {
                drawGridLine(canvas, position);
            }
            if (drawLabels) {
                String labelText = isHorizontal()
                        ? labelFormatter.formatX(tickValue)
                        : labelFormatter.formatY(tickValue);
                drawLabel(canvas, position, labelText);
            }
        }
    }

    private void drawVerticalLabel(Canvas canvas, float labelY, String label) {
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        // Paint.ascent is negative, so this sum is negative; subtracting half of it lowers the
        // baseline by half the text height to center the label on its tick.
        float fontHeight = labelPaint.descent() + labelPaint.ascent();
        float y = labelY - fontHeight / 2f;
        // With right alignment the text ends at the vertical label width, inside the gutter left
        // of the plot.
        float x = graphView.getVerticalLabelWidth();

        if (labelY >= graphLeft) {
            // at or past the start edge — baseline on the tick
            y = labelY;
        } else if (labelY <= graphRight) {
            // at or past the stop edge — shift by the text height
            y = labelY - fontHeight;
        }

        canvas.drawText(label, x, y, labelPaint);
    }

    private void drawVerticalLine(Canvas canvas, float x) {
        canvas.drawLine(x, graphBounds.bottom, x, graphBounds.top, linePaint);
    }

    private String[] createLabels() {
        double range = maxValue - minValue;
        int count = computeStepCount();
        // count intervals need count + 1 labels. For example, 0..6 with count 3 gives 0, 2, 4, 6.
        // Labels are stored lowest value first, the order drawStaticTicks places them from startPx.
        String[] labels = new String[count + 1];
        for (int i = 0; i <= count; i++) {
            double value = minValue + (range * i) / count;
            labels[i] = formatLabel(value);
        }
        return labels;
    }

    private void initTickCalculator() {
        // Built once; later draws reuse the same ticks.
        if (tickCalculator != null) return;
        if (isHorizontal()) {
            tickCalculator = new TickCalculator(
                    minValue, maxValue,
                    graphLeft, graphRight,
                    graphView.getMaxHorizontalAxisTicks()
            );
        } else {
            tickCalculator = new TickCalculator(
                    minValue, maxValue,
                    graphLeft, graphRight,
                    graphView.getMaxVerticalAxisTicks()
            );
            // Only the vertical axis adopts the rounded bounds, so GraphView scales series against
            // them through getMinValue and getSpan; the horizontal axis keeps the data bounds.
            maxValue = tickCalculator.getNiceMax();
            minValue = tickCalculator.getNiceMin();
            span     = maxValue - minValue;
        }
    }

    private void ensureLabels() {
        if (labels == null) {
            labels = createLabels();
        }
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(graphView.getGraphViewStyle().getGridColor());
        // A width of 0 gives a hairline stroke of one pixel whatever the canvas scale.
        linePaint.setStrokeWidth(0f);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(graphView.getGraphViewStyle().getLabelColor());
        labelPaint.setTextSize(graphView.getLabelTextSize());
        labelPaint.setTextAlign(Paint.Align.LEFT);
    }

    private boolean isHorizontal() {
        return orientation == Orientation.HORIZONTAL;
    }

    private boolean shouldDrawGridLine(int index) {
        if (drawAllGridLines) return true;
        if (isHorizontal()) {
            // draw first & last
            return index == 0 || index == labels.length - 1;
        } else {
            // Labels run from the bottom edge, so the last index is the top line of the plot.
            return index == labels.length - 1;
        }
    }

    /**
     * GraphView calls this before drawing series; in dynamic mode the first call also fixes the
     * vertical bounds that getMinValue and getSpan report.
     */
    public void draw(Canvas canvas) {
        if (useDynamicTicks) drawDynamicTicks(canvas);
        else                 drawStaticTicks(canvas);
    }

    /**
     * Protected so a subclass can change label text; the default routes to the formatter method
     * matching the axis.
     */
    protected String formatLabel(double value) {
        return isHorizontal()
                ? labelFormatter.formatX(value)
                : labelFormatter.formatY(value);
    }

    /**
     * For a vertical dynamic axis this is the data span before the first draw and the rounded span
     * after it.
     */
    public double getSpan() {
        return span;
    }

    public double getMinValue() {
        return minValue;
    }
}
