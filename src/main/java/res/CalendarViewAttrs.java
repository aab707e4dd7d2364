package res;

import com.github.talderia.galtavo.R;

/**
 * The styleable attributes a graph view reads its colours from, by index: 0 grid, 1 labels,
 * 2 background (graphSurfaceColor). Their values come from the theme's graphViewStyle.
 */
public final class CalendarViewAttrs {

    public static final int[] STYLEABLE = R.styleable.GraphView;

    private CalendarViewAttrs() {
    }
}
