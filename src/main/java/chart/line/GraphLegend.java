/*
 * Lays out and paints a rounded, translucent legend box inside a given rectangle. The constructor
 * converts dp sizes to pixels, builds the paints, then measures the box and places it at one of
 * six anchor positions. Drawing paints the box and a centred caption along its bottom edge. When
 * showSeries is set, it also paints a colour swatch and title for each series, stacked from the
 * top. The caption is picked from two string resources by showSeries. Height is capped to the
 * bounds minus padding, and rows that would cross the box bottom are not drawn.
 */
package chart.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.github.talderia.galtavo.R;

import java.util.List;

public class GraphLegend {

    private final RectF bounds;
    private final Context context;
    private final List<DataSeries> series;
    private final LegendPosition position;
    private final boolean showSeries;

    private float left;
    private float top;
    private float right;
    private float bottom;
    private float width;
    private float height;
    private float padding;
    private float itemHeight;
    private float textSize;
    private float cornerRadius;
    private float spacing;
    private float titleSize;

    private Paint boxPaint;
    private Paint itemPaint;
    private Paint titlePaint;

    public GraphLegend(Context context, List<DataSeries> series, RectF bounds,
                       LegendPosition position, boolean showSeries) {
        this.context = context;
        this.bounds = bounds;
        this.series = series;
        this.position = position;
        this.showSeries = showSeries;

        // Order matters: the paints need textSize and titleSize from initDimensions, and layout
        // measures text with those paints.
        initDimensions();
        initPaints();
        layout();
    }

    private void drawBox(Canvas canvas) {
        RectF bounds = getBounds();
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, boxPaint);
    }

    private void drawSeries(Canvas canvas) {
        for (int i = 0; i < series.size(); i++) {
            int color = series.get(i).getStyle().color;
            float left = this.left + spacing;
            // Row i spans one itemHeight starting spacing + i * (itemHeight + spacing) below the
            // box top; with itemHeight 12 and spacing 6, row 1 covers 24 to 36.
            float top = this.top + spacing + i * (itemHeight + spacing);
            float right = left + itemHeight;
            float bottom = this.top + (i + 1) * (itemHeight + spacing);
            float textX = right + spacing;
            // Centres the text vertically on the swatch, since ascent is negative and descent
            // positive.
            float textY = top + (bottom - top) / 2 - (itemPaint.descent() + itemPaint.ascent()) / 2;

            // Rows only overflow when measureHeight capped the box, and the loop stops at the
            // first row that would.
            if (bottom > this.bottom) break;

            boxPaint.setColor(color);
            canvas.drawRect(new RectF(left, top, right, bottom), boxPaint);
            if (series.get(i).getTitle() != null) {
                canvas.drawText(series.get(i).getTitle(), textX, textY, itemPaint);
            }
        }
    }

    private void drawTitle(Canvas canvas) {
        String text = getTitleText();
        float textWidth = titlePaint.measureText(text);
        float textX = left + (width - textWidth) / 2;
        // The caption baseline sits one spacing above the box bottom, below any series rows.
        float textY = bottom - spacing;
        canvas.drawText(text, textX, textY, titlePaint);
    }

    private float measureHeight() {
        Rect bounds = new Rect();
        String titleText = getTitleText();
        titlePaint.getTextBounds(titleText, 0, titleText.length(), bounds);
        float seriesHeight = series.size() * itemHeight;
        float seriesSpacing = (series.size() + 1) * spacing;
        // Example with caption text height h, spacing 6, itemHeight 12 and three series: shown
        // gives h + 6 + 36 + 24 = h + 66, hidden gives h + 12.
        float calculatedHeight = (showSeries) ?
                (bounds.height() + spacing) + seriesHeight + seriesSpacing :
                (bounds.height() + spacing) + spacing;
        float availableHeight = this.bounds.height() - (2 * padding);
        // Capped so the box fits the host bounds height once padding is taken off.
        return (calculatedHeight > availableHeight) ? availableHeight : calculatedHeight;
    }

    private float computeLeft(float width) {
        switch (position) {
            case TOP_LEFT:
            case MIDDLE_LEFT:
            case BOTTOM_LEFT:
                return bounds.left + padding;
            case TOP_RIGHT:
            case MIDDLE_RIGHT:
            case BOTTOM_RIGHT:
                return bounds.right - width - padding;
            default:
                return 0;
        }
    }

    private float computeTop(float height) {
        switch (position) {
            case TOP_LEFT:
            case TOP_RIGHT:
                return bounds.top + padding;
            case MIDDLE_LEFT:
            case MIDDLE_RIGHT:
                // Middle positions centre the box vertically in the bounds, ignoring padding.
                return bounds.top + (bounds.height() / 2 - height / 2);
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                return bounds.bottom - height - padding;
            default:
                return 0;
        }
    }

    private float measureWidth() {
        float seriesWidth = 0;
        for (DataSeries s : series) {
            String text = s.getTitle();
            if (text == null) {
                continue;
            }
            float textWidth = itemPaint.measureText(text);
            if (textWidth > seriesWidth) {
                seriesWidth = textWidth;
            }
        }
        // Adds room for the swatch and three gaps (left edge, swatch to text, right edge); a
        // longest title of 50 px with itemHeight 12 and spacing 6 gives 80.
        seriesWidth = seriesWidth + itemHeight + (3 * spacing);
        float titleWidth = titlePaint.measureText(getTitleText());
        // A wider caption sets the width instead, with one gap on each side: a 90 px caption gives
        // 102.
        return (titleWidth > seriesWidth) ? titleWidth + (2 * spacing) : seriesWidth;
    }

    // string resource ids
    private String getTitleText() {
        return showSeries ?
                context.getString(R.string.graph_legend_hide) :
                context.getString(R.string.graph_legend_show);
    }

    private void layout() {
        width = measureWidth();
        height = measureHeight();
        left = computeLeft(width);
        top = computeTop(height);
        // These cached edges feed getBounds and every draw step; layout runs only from the
        // constructor, so the legend keeps this placement for its lifetime.
        right = left + width;
        bottom = top + height;
    }

    private void initPaints() {
        boxPaint = new Paint();
        boxPaint.setAntiAlias(true);
        // ARGB with alpha 0xAA over black gives a translucent dark backdrop.
        boxPaint.setColor(0xAA000000);

        itemPaint = new Paint();
        itemPaint.setAntiAlias(true);
        itemPaint.setColor(Color.WHITE);
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.LEFT);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(0xBBFFFFFF);
        titlePaint.setTextSize(titleSize);
        itemPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void initDimensions() {
        // dpToPx rounds each size to whole pixels.
        padding = GraphUtils.dpToPx(context, 8);
        itemHeight = GraphUtils.dpToPx(context, 12);
        textSize = GraphUtils.dpToPx(context, 12);
        cornerRadius = GraphUtils.dpToPx(context, 2);
        spacing = GraphUtils.dpToPx(context, 6);
        titleSize = GraphUtils.dpToPx(context, 8);
    }

    public void draw(Canvas canvas) {
        // Without series nothing is drawn, not even the caption.
        if (series == null || series.isEmpty()) {
            return; // no drawing here!
        }
        drawBox(canvas);
        drawTitle(canvas);
        if (showSeries) {
            drawSeries(canvas);
        }
    }

    public RectF getBounds() {
        // Returns a fresh RectF, so callers may change it without moving the legend.
        return new RectF(left, top, right, bottom);
    }

    public enum LegendPosition {
        TOP_LEFT,
        TOP_RIGHT,
        MIDDLE_LEFT,
        MIDDLE_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

}
