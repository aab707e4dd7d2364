/*
 * Mutable drawing options for one series, held in public fields with defaults and built fluently
 * through StyleBuilder.
 */
package chart.line;

import android.graphics.Color;

public class SeriesStyle {
    public int color = Color.BLACK;
    /**
     * Used directly as the stroke width in pixels, not converted from dp.
     */
    public int thickness = 4;
    public int fillColor = 0;
    public boolean showPoints = false;
    public boolean selectable = false;

    public LineType lineType = LineType.NORMAL;

    public boolean hasFill() {
        // A fill colour of 0, fully transparent black, counts as no fill, so the fill path is
        // skipped rather than drawn invisibly.
        return fillColor != 0;
    }

    public enum LineType {
        NORMAL,
        DASHED
    }

    public static class StyleBuilder {
        /**
         * Every setter writes into this single instance and getStyle returns it, so setters called
         * after getStyle still change the returned style.
         */
        private final SeriesStyle style;

        public StyleBuilder() {
            style = new SeriesStyle();
        }

        public SeriesStyle getStyle() {
            return style;
        }

        /**
         * Defines whether the series can be selected (any point for more info).
         */
        public StyleBuilder setSelectable(boolean selectable) {
            style.selectable = selectable;
            return this;
        }

        public StyleBuilder setShowPoints(boolean showPoints) {
            style.showPoints = showPoints;
            return this;
        }

        public StyleBuilder setColor(int color) {
            style.color = color;
            return this;
        }

        public StyleBuilder setFillColor(int fillColor) {
            style.fillColor = fillColor;
            return this;
        }

        public StyleBuilder setLineType(LineType lineType) {
            style.lineType = lineType;
            return this;
        }

        public StyleBuilder setThickness(int thickness) {
            style.thickness = thickness;
            return this;
        }
    }

}
