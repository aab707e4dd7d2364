/*
 * Reports the centre of a View in window coordinates, recomputed on each call so it follows the
 * view's current position and size.
 */
package app.position;

import android.graphics.Point;
import android.view.View;

public class ViewPointProvider implements PointProvider
{
    private final View view;

    public ViewPointProvider(View view)
    {
        this.view = view;
    }

    @Override
    public Point getPoint()
    {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Top-left from getLocationInWindow plus half the size, with integer division: left 100
        // and width 51 give x 100 + 25 = 125.
        int x = xy[0] + view.getWidth() / 2;
        int y = xy[1] + view.getHeight() / 2;
        return new Point(x, y);
    }
}
