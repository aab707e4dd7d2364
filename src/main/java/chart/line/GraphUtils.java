/*
 * Static helpers: a least-squares line fit returning its two endpoints, evaluation of y = mx + b,
 * dp-to-pixel conversion and text width measuring.
 */
package chart.line;

import android.content.Context;
import android.graphics.Paint;
import android.util.Pair;

public class GraphUtils {
    public static Pair<DataPoint, DataPoint> fitLine(DataPoint[] points) {
        // Fewer than two points give no fit, so null is returned and callers must check for it.
        if (points == null || points.length < 2) {
            return null;
        }
        double sumX = 0, sumY = 0;
        double sumXX = 0, sumXY = 0;
        int length = points.length;
        for (DataPoint p : points) {
            double x = p.x;
            double y = p.y;
            sumX += x;
            sumY += y;
            sumXX += (x * x);
            sumXY += (x * y);
        }
        // Ordinary least squares; for (0,1), (1,3), (2,5): m = (3*13 - 3*9) / (3*5 - 9) = 2 and b
        // = (9 - 2*3) / 3 = 1.
        double m = (length * sumXY - sumX * sumY) /
                (length * sumXX - sumX * sumX);
        double b = (sumY - (m * sumX)) / length;
        // Endpoints take the x of the first and last array entries, so the segment spans the data
        // only when points are sorted by x.
        double startX = points[0].x;
        double endX = points[points.length - 1].x;

        // a linear graph only requires two points to be detailed
        DataPoint start = new DataPoint(startX, GraphUtils.linearValue(startX, m, b));
        DataPoint end = new DataPoint(endX, GraphUtils.linearValue(endX, m, b));
        return new Pair<>(start, end);
    }

    public static double linearValue(double x, double slope, double intercept) {
        return (slope * x) + intercept;
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, so
        // 5.
        return (int) (dp * scale + 0.5f);
    }

    public static float measureTextWidth(String text, Paint paint) {
        return paint.measureText(text);
    }
}
