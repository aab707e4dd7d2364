package chart.line;

import android.graphics.Color;

/**
 * The colours a graph is drawn with: grid lines, axis labels and the background behind the graph
 * (also used as the background of a shared snapshot of it).
 */
public class GraphViewStyle {

    private final int gridColor;
    private final int labelColor;
    private final int backgroundColor;

    public GraphViewStyle() {
        this(Color.LTGRAY, Color.DKGRAY, Color.WHITE);
    }

    public GraphViewStyle(int gridColor, int labelColor, int backgroundColor) {
        this.gridColor = gridColor;
        this.labelColor = labelColor;
        this.backgroundColor = backgroundColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
