/*
 * Checks LineGraphView and its helpers under Robolectric: the graph style takes its colours from
 * AppTheme, drawing reports the selected point index to a selectable series' listener, and
 * TickCalculator still builds a scale when the minimum equals the maximum.
 */
package chart.line;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineGraphViewTest {

    @Test
    public void theGraphTakesItsColoursFromTheAppTheme() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the view is constructed; the style read back afterwards must
        // hold AppTheme's grid, label and background colours.
        activity.setTheme(com.github.talderia.galtavo.R.style.AppTheme);
        GraphViewStyle style = new LineGraphView(activity).getGraphViewStyle();

        assertEquals(0xFFDDDDDD, style.getGridColor());
        assertEquals(0xFF757575, style.getLabelColor());
        assertEquals(0xFFFFFFFF, style.getBackgroundColor());
    }

    @Test
    public void drawingTellsTheSeriesWhichPointIsSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineGraphView graph = new LineGraphView(activity);
        SeriesStyle style = new SeriesStyle.StyleBuilder().setColor(0xff33B5E5).setSelectable(true).getStyle();
        DataSeries series = new DataSeries("Weight", style,
                new DataPoint[] { new DataPoint(0, 10), new DataPoint(50, 20), new DataPoint(100, 15) });
        final List<Integer> selected = new ArrayList<>();
        // Every index reported while drawing is recorded; only the latest is checked after each
        // draw.
        series.setListener(selected::add);
        graph.addSeries(series);
        graph.setManualYBounds(0, 30);
        graph.setNiceYAxisLabels(true);
        // Exact 400 by 300 measure and layout give the view a size, so draw has an area to plot
        // into.
        graph.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 400, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));

        graph.draw(canvas);
        // With no point selected, drawing reports -1.
        assertEquals(Integer.valueOf(-1), selected.get(selected.size() - 1));

        // The selection takes effect on the next draw, which reports index 1 and leaves it as the
        // series' selected index.
        graph.selectPoint(series, 1);
        graph.draw(canvas);
        assertEquals(Integer.valueOf(1), selected.get(selected.size() - 1));
        assertEquals(1, series.getSelectedIndex());
    }

    @Test
    public void aFlatSeriesStillGetsAScaleWithTicks() {
        // Min and max are both 50; the scale is widened to 50..50.2 with two ticks, and the pixel
        // step equals the 300 passed in.
        TickCalculator ticks = new TickCalculator(50, 50, 300, 0, 6);
        assertEquals(50, ticks.getNiceMin(), 0.001);
        assertEquals(50.2, ticks.getNiceMax(), 0.001);
        assertEquals(2, ticks.getTickCount());
        assertEquals(300, ticks.getPixelStep(), 0.001);
    }
}
