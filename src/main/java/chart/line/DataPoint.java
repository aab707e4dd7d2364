package chart.line;

/** Data point wrapper for line graph plot **/
public class DataPoint {
    /**
     * Immutable. x is the horizontal value and y the vertical one.
     */
    public final double x;
    public final double y;

    public DataPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
