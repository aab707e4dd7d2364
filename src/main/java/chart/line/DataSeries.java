/*
 * Holds one plotted series: its title, style, point array and listener, plus the index of its
 * selected point, which LineGraphView reads and rewrites while drawing and on taps.
 */
package chart.line;

public class DataSeries {
    /**
     * -1 means no point is selected; any other value indexes into points.
     */
    private int selectedIndex = -1;
    private SeriesStyle style;
    private String title;
    /**
     * Kept as passed and returned by getPoints without copying, so edits to the array reach the
     * next drawing pass.
     */
    private DataPoint[] points;
    private LineGraphView.SeriesPointListener listener;
    private GraphView view;

    public DataSeries(String title, SeriesStyle style, DataPoint[] points) {
        this.title = title;
        this.style = style;
        this.points = points;
    }

    public LineGraphView.SeriesPointListener getListener() {
        return listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public SeriesStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public DataPoint[] getPoints() {
        return points;
    }

    public void setView(GraphView view) {
        this.view = view;
    }

    public void setListener(LineGraphView.SeriesPointListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setStyle(SeriesStyle style) {
        this.style = style;
    }
}
