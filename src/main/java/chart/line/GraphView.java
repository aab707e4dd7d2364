/*
 * Abstract Android View that lays out a plot rectangle, draws two axes and a legend, and leaves
 * the data series to a subclass. Each onDraw recomputes the rectangle from view size and padding,
 * creates both AxisRenderer objects on first use from data or manual bounds, draws them, then
 * passes their minimum and span to drawSeries for scaling points. Renderers persist between frames
 * until resetRenderers(true), or a size change after the first draw, discards them. A tap on the
 * drawn legend toggles its expanded state and redraws.
 */
package chart.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import com.github.talderia.galtavo.R;

import res.CalendarViewAttrs;

/**
 * Abstract graph view class
 */
public abstract class GraphView extends View {
    /**
     * Cached between frames; null until the first drawAxes and again after resetRenderers(true).
     */
    private AxisRenderer horizontalRenderer;
    private AxisRenderer verticalRenderer;
    /**
     * Recreated on each draw while the legend is shown; isLegendTouched reads its bounds, so it is
     * null until the first draw.
     */
    private GraphLegend legendRenderer;
    private GraphViewStyle graphViewStyle;
    private LabelFormatter labelFormatter;
    /**
     * When non-null, the min and max getters return these values instead of scanning the series.
     */
    private ValueRange manualXBounds;
    private ValueRange manualYBounds;
    private List<DataSeries> series;

    /**
     * Recomputed from the plot size by updateLayout at each draw and read when a TickCalculator is
     * built.
     */
    private int maxVerticalAxisTicks;
    private int maxHorizontalAxisTicks;

    private float labelTextSize;
    private float labelGap;
    /**
     * Pixel step for static vertical labels; horizontalLabelWidth plays the same role for the
     * horizontal axis and also sets its tick limit.
     */
    private float verticalLabelHeight;
    /**
     * Width of the gutter left of the plot; 0 unless set, and AxisRenderer right-aligns vertical
     * labels to it.
     */
    private float verticalLabelWidth;
    private float horizontalLabelWidth;

    private float viewHeight;
    private float viewWidth;
    private float graphHeight;
    private float graphWidth;
    private float graphLeft;
    private float graphTop;
    private float graphRight;
    private float graphBottom;
    private float topPadding;
    private float rightPadding;
    private float bottomPadding;

    /** Determines the position of the legend **/
    private GraphLegend.LegendPosition legendAlign;

    private boolean showLegend;

    /** Whether or not to show labels **/
    private boolean showLabels;

    /** Whether or not to show vertical lines **/
    private boolean showVerticalLines;

    /** Whether or not to show horizontal lines **/
    private boolean showHorizontalLines;

    /** Whether to use nice Y bounds **/
    private boolean niceYAxisLabels;

    /** Whether to use nice X bounds **/
    private boolean niceXAxisLabels;

    /** If the legend is current expanded or not **/
    private boolean legendExpanded = true;

    /** Whether the graph has been drawn at least once **/
    private boolean hasDrawn = false;

    public GraphView(Context context) {
        super(context);

        series = new ArrayList<DataSeries>();
        graphViewStyle = new GraphViewStyle();
        labelFormatter = new DefaultLabelFormatter();
        legendAlign = GraphLegend.LegendPosition.TOP_LEFT;
        showLegend = true;
        showLabels = true;
        showVerticalLines = false;
        showHorizontalLines = false;
        niceYAxisLabels = false;
        niceXAxisLabels = false;

        horizontalLabelWidth = 100;
        verticalLabelHeight = 80;

        // No attribute set is passed, so colors come only from the theme's graphViewStyle
        // attribute; init replaces the default style created above.
        init(context, null);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // A color absent from the theme reads as 0.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, CalendarViewAttrs.STYLEABLE, R.attr.graphViewStyle, 0);

        int normalColor = typedArray.getColor(R.styleable.GraphView_graphLabelColor, 0);
        int mutedColor = typedArray.getColor(R.styleable.GraphView_graphGridColor, 0);
        int todayColor = typedArray.getColor(R.styleable.GraphView_graphSurfaceColor, 0);

        setGraphViewStyle(new GraphViewStyle(mutedColor, normalColor, todayColor));

        // Must follow the reads, since the TypedArray is not used after recycling.
        typedArray.recycle();

        labelTextSize = GraphUtils.dpToPx(context, 12);
        rightPadding = GraphUtils.dpToPx(context, 6);
        topPadding = GraphUtils.dpToPx(context, 1);
        // Leaves room for horizontal labels, whose baseline AxisRenderer puts 4 pixels above the
        // view bottom.
        bottomPadding = GraphUtils.dpToPx(context, 16);
        labelGap = GraphUtils.dpToPx(context, 4);
    }

    /**
     * Renderers copy bounds, pixel edges and display flags at creation, so later setter calls or
     * new series show only after resetRenderers(true).
     */
    private void ensureAxes() {
        if (horizontalRenderer == null) {

            horizontalRenderer = new AxisRenderer(
                    AxisRenderer.Orientation.HORIZONTAL,
                    getMinX(),
                    getMaxX(),
                    graphLeft,
                    graphRight,
                    horizontalLabelWidth,
                    niceXAxisLabels,
                    showVerticalLines,
                    showLabels,
                    this
            );
        }

        if (verticalRenderer == null) {
            // Start is the bottom pixel and stop the top pixel, so values increase upward on
            // screen.
            verticalRenderer = new AxisRenderer(
                    AxisRenderer.Orientation.VERTICAL,
                    getMinY(),
                    getMaxY(),
                    graphBottom,  // bottom pixel
                    graphTop,     // top pixel
                    verticalLabelHeight,
                    niceYAxisLabels,
                    showHorizontalLines,
                    showLabels,
                    this
            );
        }
    }

    private void updateLayout() {
        viewHeight = getHeight();
        viewWidth = getWidth();
        // Plot starts right of the vertical label gutter plus the gap.
        graphLeft = verticalLabelWidth + labelGap;
        graphTop = topPadding;
        graphRight = viewWidth - rightPadding;
        graphBottom = viewHeight - bottomPadding;

        graphWidth = graphRight - graphLeft;
        graphHeight = graphBottom - graphTop;
        // Roughly one vertical tick per four text heights, at most 10; a 600 pixel plot with 36
        // pixel text gives 600 / 144 = 4.
        maxVerticalAxisTicks = Math.min((int) (graphHeight / (labelTextSize * 4)), 10);
        // Three ticks per horizontal label width; a 900 pixel plot with 100 pixel labels allows
        // 27.
        maxHorizontalAxisTicks = (int)((graphWidth / horizontalLabelWidth) * 3);
    }

    /** Abstract draw series method for subclasses **/
    protected abstract void drawSeries(Canvas canvas,
                                       RectF graphBounds,
                                       List<DataSeries> series,
                                       double minX,
                                       double minY,
                                       double spanX,
                                       double spanY);

    /**
     * Adds a data series to graph series
     *
     * @param series A data series
     */
    public void addSeries(DataSeries series) {
        // Passes this view to the series through setView. Axes built earlier keep their old bounds
        // until resetRenderers(true).
        series.setView(this);
        this.series.add(series);
    }

    public RectF getGraphBounds() {
        // A new RectF on each call, so callers may change it without affecting the layout fields.
        return new RectF(graphLeft, graphTop, graphRight, graphBottom);
    }

    public List<DataSeries> getGraphSeries() {
        // Returns the live list, not a copy.
        return series;
    }

    public GraphViewStyle getGraphViewStyle() {
        return graphViewStyle;
    }

    public LabelFormatter getLabelFormatter() {
        return labelFormatter;
    }

    public float getLabelTextSize() {
        return labelTextSize;
    }

    public GraphLegend.LegendPosition getLegendAlign() {
        return legendAlign;
    }

    public int getMaxHorizontalAxisTicks() {
        return maxHorizontalAxisTicks;
    }

    public int getMaxVerticalAxisTicks() {
        return maxVerticalAxisTicks;
    }

    /**
     * Takes each series' last point as its largest x, so points are expected in ascending x order;
     * series without points are skipped and 0 is returned when none has any.
     */
    private double getMaxX() {
        if (isManualXBounds()) {
            return manualXBounds.max;
        }

        if (series.size() == 0) {
            return 0;
        }

        double maxX = Integer.MIN_VALUE;
        boolean hasValue = false;

        for (DataSeries s : series) {
            DataPoint[] values = s.getPoints();

            if (values.length > 0) {
                double lastValue;
                if (values.length > 1) {
                    lastValue = values[values.length - 1].x;
                } else {
                    lastValue = values[0].x;
                }

                maxX = Math.max(maxX, lastValue);
                hasValue = true;
            }
        }

        return hasValue ? maxX : 0;
    }

    private double getMaxY() {
        if (isManualYBounds()) {
            return manualYBounds.max;
        }

        // Scans every point of every series; with no points hasValue stays false and 0 is
        // returned.
        double maxY = Integer.MIN_VALUE;
        boolean hasValue = false;

        for (DataSeries s : series) {
            DataPoint[] values = s.getPoints();

            for (DataPoint value : values) {
                maxY = Math.max(maxY, value.y);
                hasValue = true;
            }
        }

        return hasValue ? maxY : 0;
    }

    private double getMinX() {
        if (isManualXBounds()) {
            return manualXBounds.min;
        }

        if (series.isEmpty()) {
            return 0;
        }

        // Seed that the first point normally replaces; hasValue tells a real minimum from this
        // seed.
        double minX = Long.MAX_VALUE;
        boolean hasValue = false;

        for (DataSeries s : series) {
            DataPoint[] values = s.getPoints();

            for (DataPoint value : values) {
                minX = Math.min(minX, value.x);
                hasValue = true;
            }
        }

        return hasValue ? minX : 0;
    }

    private double getMinY() {
        if (isManualYBounds()) {
            return manualYBounds.min;
        }

        if (series.isEmpty()) {
            return 0;
        }

        double minY = Long.MAX_VALUE;
        boolean hasValue = false;

        for (DataSeries s : series) {
            DataPoint[] values = s.getPoints();

            for (DataPoint value : values) {
                minY = Math.min(minY, value.y);
                hasValue = true;
            }
        }

        return hasValue ? minY : 0;
    }

    public float getVerticalLabelWidth() {
        return verticalLabelWidth;
    }

    private boolean isLegendTouched(MotionEvent event) {
        // Only a completed tap counts, and only while the legend is shown and has been drawn,
        // since legendRenderer is assigned in drawLegend.
        if (event == null || event.getAction() != MotionEvent.ACTION_UP || !showLegend || legendRenderer == null) {
            return false;
        }
        RectF bounds = legendRenderer.getBounds();
        return bounds != null && bounds.contains(event.getX(), event.getY());
    }

    public boolean isManualXBounds() {
        return manualXBounds != null;
    }

    public boolean isManualYBounds() {
        return manualYBounds != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout must come first so renderers created in drawAxes get this frame's pixel edges.
        updateLayout();
        drawAxes(canvas);
        // Must follow drawAxes: the vertical renderer fixes its rounded bounds during its first
        // draw, and drawGraphContent reads them.
        drawGraphContent(canvas);
        drawLegend(canvas);
        // Lets onSizeChanged know renderers may exist to discard.
        hasDrawn = true;
    }

    private void drawGraphContent(Canvas canvas) {
        // Taken from the renderers so series scale to the same range the axes show.
        double minX = horizontalRenderer.getMinValue();
        double minY = verticalRenderer.getMinValue();
        double spanX = horizontalRenderer.getSpan();
        double spanY = verticalRenderer.getSpan();

        drawSeries(canvas, getGraphBounds(), series, minX, minY, spanX, spanY);
    }

    private void drawAxes(Canvas canvas) {
        ensureAxes();

        horizontalRenderer.draw(canvas);
        verticalRenderer.draw(canvas);
    }

    private void drawLegend(Canvas canvas) {
        if (!showLegend) {
            return;
        }

        // Rebuilt each frame with the current series, plot rectangle, position and expanded flag.
        legendRenderer = new GraphLegend(getContext(), series, getGraphBounds(), legendAlign, legendExpanded);
        legendRenderer.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        boolean sizeChanged = !(w == oldw && h == oldh);

        // Before the first draw no renderers exist; afterwards a new size drops them so axes are
        // rebuilt for the new pixel edges.
        if (hasDrawn && sizeChanged) {
            resetRenderers(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        if (isLegendTouched(event)) {
            legendExpanded = !legendExpanded;
            // false keeps the axis renderers; a redraw is enough for the legend to change.
            resetRenderers(false);
            return true;
        }

        // Other events are not consumed.
        return false;
    }

    /** Set the style for the graph **/
    public void setGraphViewStyle(GraphViewStyle graphViewStyle) {
        this.graphViewStyle = graphViewStyle;
    }

    public void setHorizontalLabelWidth(float value) {
        horizontalLabelWidth = value;
    }

    /** Set the horizontal axis label width to fit a maximum of N chars **/
    public void setHorizontalLabelWidthEms(int width) {
        // Measured at the current label text size, so call this after setLabelTextSize when both
        // change.
        horizontalLabelWidth = measureLabelWidth(width);
    }

    public void setLabelFormatter(LabelFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    public void setLegendAlign(GraphLegend.LegendPosition legendAlign) {
        this.legendAlign = legendAlign;
    }

    public void setMaxHorizontalAxisTicks(int maxHorizontalAxisTicks) {
        this.maxHorizontalAxisTicks = maxHorizontalAxisTicks;
    }

    public void setMaxVerticalAxisTicks(int maxVerticalAxisTicks) {
        this.maxVerticalAxisTicks = maxVerticalAxisTicks;
    }

    public void setNiceXAxisLabels(boolean value) {
        niceXAxisLabels = value;
    }

    public void setNiceYAxisLabels(boolean value) {
        niceYAxisLabels = value;
    }

    public void setShowHorizontalLines(boolean value) {
        showHorizontalLines = value;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setShowVerticalLines(boolean value) {
        showVerticalLines = value;
    }

    public void setVerticalLabelHeight(float value) {
        verticalLabelHeight = value;
    }

    public void setVerticalLabelWidth(float width) {
        this.verticalLabelWidth = width;
    }

    public void setVerticalLabelWidthEms(int width) {
        verticalLabelWidth = measureLabelWidth(width);
    }

    /**
     * Width of a run of ems lowercase m characters at the label text size; 4 gives the width of
     * "mmmm".
     */
    private float measureLabelWidth(int ems) {
        Paint paint = new Paint();
        paint.setTextSize(labelTextSize);

        String measureStr = "";
        for (int i = 0; i < ems; i++) {
            measureStr += "m";
        }

        return paint.measureText(measureStr);
    }

    /** Manually reset the renderers to draw the graph content **/
    public void resetRenderers(boolean clearLabelCache) {
        // Dropping the renderers makes the next draw rebuild them with current bounds and flags;
        // the default label formatter keeps the bounds it loaded on first use either way.
        if (clearLabelCache) {
            horizontalRenderer = null;
            verticalRenderer = null;
        }

        // Schedules onDraw.
        invalidate();
    }

    /** Set manual y bounds **/
    public void setManualYBounds(double ymin, double ymax) {
        // getMinY and getMaxY return these instead of data bounds, taking effect when renderers
        // are next created.
        manualYBounds = new ValueRange(ymin, ymax);
    }

    /**
     * Turns axis values into label text; AxisRenderer calls formatX for the horizontal axis and
     * formatY for the vertical one.
     */
    public interface LabelFormatter {
        String formatY(double value);
        String formatX(double value);
    }

    private class DefaultLabelFormatter implements LabelFormatter {
        private double maxX;
        private double minX;
        private double maxY;
        private double minY;

        /**
         * Bounds are read on the first format call and kept for the formatter's lifetime.
         */
        private boolean boundsLoaded = false;

        @Override
        public String formatY(double value) {
            return formatLabel(value, false);
        }

        @Override
        public String formatX(double value) {
            return formatLabel(value, true);
        }

        private String formatLabel(double value, boolean xAxis) {
            if (!boundsLoaded) {
                loadBounds();
            }

            // A new NumberFormat in the default locale is created for each label.
            NumberFormat[] numberFormat = new NumberFormat[2];
            numberFormat[xAxis ? 1 : 0] = NumberFormat.getNumberInstance();

            // Fraction digits shrink as the data span grows; a y span of 50 allows one digit, so
            // in an English locale 12.34 formats as 12.3.
            double span = xAxis ? maxX - minX : maxY - minY;

            if (span < 0.1) {
                numberFormat[xAxis ? 1 : 0].setMaximumFractionDigits(6);
            } else if (span < 1) {
                numberFormat[xAxis ? 1 : 0].setMaximumFractionDigits(4);
            } else if (span < 20) {
                numberFormat[xAxis ? 1 : 0].setMaximumFractionDigits(3);
            } else if (span < 100) {
                numberFormat[xAxis ? 1 : 0].setMaximumFractionDigits(1);
            } else {
                numberFormat[xAxis ? 1 : 0].setMaximumFractionDigits(0);
            }

            return numberFormat[xAxis ? 1 : 0].format(value);
        }

        /**
         * Uses data or manual bounds, not the rounded bounds a vertical axis may adopt.
         */
        private void loadBounds() {
            minX = GraphView.this.getMinX();
            maxX = GraphView.this.getMaxX();
            minY = GraphView.this.getMinY();
            maxY = GraphView.this.getMaxY();

            boundsLoaded = true;
        }
    }

    /**
     * Plain holder of a minimum and maximum; no order between them is checked.
     */
    private static class ValueRange {
        double min;
        double max;

        private ValueRange(double min, double max) {
            this.min = min;
            this.max = max;
        }
    }
}
