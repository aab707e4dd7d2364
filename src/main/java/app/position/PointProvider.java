/*
 * Supplies a screen point on demand; OFFSCREEN always returns a new Point at (1000000, 1000000).
 */
package app.position;

import android.graphics.Point;

public interface PointProvider
{
    Point getPoint();

    PointProvider OFFSCREEN = new PointProvider()
    {
        @Override
        public Point getPoint()
        {
            return new Point(1000000, 1000000);
        }
    };
}
