/*
 * Draws each series as a line path, with an optional fill beneath, an optional dash pattern and
 * optional point markers, and lets the user pick a point by tapping. A tap is stored as a screen
 * position and every series' selection is cleared. On the next drawSeries pass, drawPoint matches
 * the first selectable point near that position, records its index in the series and notifies the
 * series' listener. The stored tap is dropped after each pass, so later passes keep the selection
 * through the saved index alone; a pass that selects nothing sends -1 to every listener. Double
 * taps go to an optional listener.
 */
package chart.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class LineGraphView extends GraphView {
    private Paint linePaint;
    private Paint fillPaint;
    private Paint pointPaint;
    private Paint selectedPointPaint;
    /**
     * Set once any point is selected during a pass, so the tap position picks at most one point
     * per pass.
     */
    private boolean selectionMade = false;
    /**
     * Tap position in view coordinates, non-null only from a tap until the end of the next
     * drawSeries pass or a selectPoint call.
     */
    private PointF selectedPoint;
    private GestureDetector gestureDetector;
    private DoubleTapListener doubleTapListener;

    private int pointRadius;
    private int selectedPointRadius;
    private int selectedRingRadius;
    private int ringStrokeWidth;
    private int touchRadius;

    public LineGraphView(Context context) {
        super(context);
        initialize(context);
    }

    private void clearSelection() {
        List<DataSeries> series = getGraphSeries();
        if (series == null) return;
        for (DataSeries s : series) {
            s.setSelectedIndex(-1);
        }
    }

    private void drawPoint(Canvas canvas, PointF p, int pointIndex, DataSeries series) {
        SeriesStyle style = series.getStyle();
        int selectedIndex = series.getSelectedIndex();
        boolean pointSelected = false;

        // The hit area is a square of side 2 * touchRadius centred on the tap, so its corners
        // reach past the radius.
        if (style.selectable && selectedPoint != null && !selectionMade) {
            RectF r = new RectF(
                    selectedPoint.x - touchRadius,
                    selectedPoint.y - touchRadius,
                    selectedPoint.x + touchRadius,
                    selectedPoint.y + touchRadius);
            if (r.contains(p.x, p.y)) {
                pointSelected = true;
            }
        }
        // Also reselects the stored index on passes after the tap; the listener is called on every
        // pass in which the point stays selected, not only when it changes.
        if (pointSelected || pointIndex == selectedIndex) {
            selectionMade = true;
            series.setSelectedIndex(pointIndex);
            SeriesPointListener listener = series.getListener();
            if (listener != null) {
                listener.onPointSelected(pointIndex);
            }
            pointSelected = true;
        }
        // A single-point series always gets a marker, since its path has no segment to show.
        if (style.showPoints || (pointSelected && style.selectable)
                || series.getPoints().length == 1) {
            if (pointSelected) {
                selectedPointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(p.x, p.y, selectedPointRadius, selectedPointPaint);
                // The same paint draws a filled dot, then a stroked ring of selectedRingRadius
                // around it; FILL is set again before the next filled dot.
                selectedPointPaint.setStyle(Paint.Style.STROKE);
                selectedPointPaint.setStrokeWidth(ringStrokeWidth);
                canvas.drawCircle(p.x, p.y, selectedRingRadius, selectedPointPaint);
            } else {
                canvas.drawCircle(p.x, p.y, pointRadius, pointPaint);
            }
        }
    }

    private void drawPoints(Canvas canvas, List<PointF> points, DataSeries series) {
        for (int i = 0; i < points.size(); i++) {
            drawPoint(canvas, points.get(i), i, series);
        }
    }

    private void drawSeriesLine(Canvas canvas, RectF bounds, DataSeries series,
                                double minX, double minY, double rangeX, double rangeY) {
        SeriesStyle style = series.getStyle();
        applyStyle(style);
        List<PointF> points = toScreenPoints(series, bounds, minX, minY, rangeX, rangeY);

        Path linePath = new Path();
        Path fillPath = new Path();
        PointF lastPointF = null;
        DashPathEffect pathEffect = null;

        // Draw connecting line
        for (PointF thisPointF : points) {
            if (lastPointF == null) {
                linePath.moveTo(thisPointF.x, thisPointF.y);
                // The fill outline starts on the bottom edge below the first point, so closing it
                // later encloses the area under the line.
                fillPath.moveTo(thisPointF.x, bounds.bottom);
            } else {
                linePath.lineTo(lastPointF.x, lastPointF.y);
                linePath.lineTo(thisPointF.x, thisPointF.y);

                // On the second point this first lineTo raises the fill outline from the bottom
                // edge to the first point.
                fillPath.lineTo(lastPointF.x, lastPointF.y);
                fillPath.lineTo(thisPointF.x, thisPointF.y);
            }
            lastPointF = thisPointF;
        }
        // An empty series draws nothing, and its points are skipped too.
        if (lastPointF == null) {
            return;
        }

        // Draw fill below the connecting line (if necessary)
        if (series.getStyle().hasFill()) {
            if (!fillPath.isEmpty()) {
                // Drops to the bottom edge under the last point and closes back to the start,
                // forming the filled region.
                fillPath.lineTo(lastPointF.x, bounds.bottom);
                fillPath.close();
                canvas.drawPath(fillPath, fillPaint);
            }
        }
        if (series.getStyle().lineType == SeriesStyle.LineType.DASHED) {
            // Dashes of 20 px with gaps of 10 px.
            pathEffect = new DashPathEffect(new float[]{20, 10}, 0);
        }
        // Set even when null, because linePaint is shared across series and would otherwise keep
        // the previous series' dashes.
        linePaint.setPathEffect(pathEffect);
        canvas.drawPath(linePath, linePaint);

        // Selectable series must reach drawPoint even without visible markers, since selection is
        // decided there.
        if (style.showPoints || style.selectable || points.size() == 1) {
            drawPoints(canvas, points, series);
        }
    }

    private void initialize(Context context) {
        initDimensions(context);
        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        selectedPointPaint = new Paint(pointPaint);
    }

    private void initDimensions(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        pointRadius = GraphUtils.dpToPx(context, 3);
        selectedPointRadius = GraphUtils.dpToPx(context, 3);
        selectedRingRadius = GraphUtils.dpToPx(context, 5);
        ringStrokeWidth = GraphUtils.dpToPx(context, 2);
        touchRadius = GraphUtils.dpToPx(context, 15);
    }

    /**
     * The paints are shared by all series, so each series is styled before its paths and markers
     * are drawn; thickness becomes a pixel stroke width as is.
     */
    private void applyStyle(SeriesStyle style) {
        linePaint.setStrokeWidth(style.thickness);
        linePaint.setColor(style.color);
        fillPaint.setColor(style.fillColor);
        pointPaint.setColor(style.color);
        selectedPointPaint.setColor(style.color);
    }

    private List<PointF> toScreenPoints(DataSeries series, RectF bounds,
                                        double minX, double minY, double rangeX, double rangeY) {
        DataPoint[] points = series.getPoints();
        List<PointF> pointFs = new ArrayList<>();
        for (DataPoint point : points) {
            double xyax = (point.y - minY) / rangeY;
            double yAxisRange = bounds.height() * xyax;
            double xAxisRatio = point.x - minX;
            // A zero x range, when all x values are equal, places points at the horizontal centre.
            if (rangeX != 0) xAxisRatio /= rangeX;
            else xAxisRatio = .5;

            // this should put the points down below on top of the border
            float x = ((float) (bounds.width() * xAxisRatio)) + (bounds.left + 1);
            // Flips the axis so larger values sit higher; this equals bounds.bottom - height *
            // fraction, so top 0, height 100, minY 0, rangeY 10 and y = 3 give 70.
            float y = ((float) (bounds.top - yAxisRange)) + bounds.height();
            pointFs.add(new PointF(x, y));
        }
        return pointFs;
    }

    /**
     * <p>Selects a point within a series, deselecting the last selected.</p>
     * <p>Calling with pointNumber = -1 deselects any point.</p>
     *
     * @param pointNumber 0 based
     */
    public void selectPoint(DataSeries series, int pointNumber) {
        // Series match by reference, and clearing selectedPoint keeps a pending tap from
        // overriding this choice on the next pass.
        List<DataSeries> seriesList = getGraphSeries();
        if (seriesList == null) return;
        for (DataSeries s : seriesList) {
            if (s == series) {
                s.setSelectedIndex(pointNumber);
            } else {
                s.setSelectedIndex(-1);
            }
        }
        selectedPoint = null;
        resetRenderers(false);
    }

    @Override
    protected void drawSeries(Canvas canvas, RectF bounds, List<DataSeries> series,
                              double minX, double minY, double rangeX, double rangeY) {
        // Reset on each pass; series are drawn in list order, so an earlier series wins a tap that
        // covers points of several series.
        selectionMade = false;
        for (DataSeries s : series) {
            drawSeriesLine(canvas, bounds, s, minX, minY, rangeX, rangeY);
        }
        selectedPoint = null;
        if (!selectionMade) {
            for (DataSeries s : series) {
                SeriesPointListener listener = s.getListener();
                if (listener != null) {
                    listener.onPointSelected(-1);
                }
            }
        }
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the down event, so onTouchEvent returns true and the view
            // keeps receiving the rest of the gesture.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Records the tap and clears every series' index, so the next pass picks by position
            // alone.
            selectedPoint = new PointF(e.getX(), e.getY());
            clearSelection();
            resetRenderers(false);
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTapListener != null) {
                doubleTapListener.onDoubleTap(e);
            }
            return super.onDoubleTap(e);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because of the short-circuit ||, the detector only sees events the base class did not
        // consume.
        return super.onTouchEvent(event) || gestureDetector.onTouchEvent(event);
    }

    public void setOnDoubleTapListener(DoubleTapListener doubleTapListener) {
        this.doubleTapListener = doubleTapListener;
    }

    public interface SeriesPointListener {
        void onPointSelected(int pointIndex);
    }

    public interface DoubleTapListener {
        void onDoubleTap(MotionEvent event);
    }
}
