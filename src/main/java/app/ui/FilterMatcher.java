/*
 * Matcher that casts each object to DataSeries and accepts it when GraphFragment.hasPoints returns
 * true.
 */
package app.ui;

import chart.line.DataSeries;

import com.github.talderia.galtavo.util.CollectionUtils;

public final class FilterMatcher implements CollectionUtils.Matcher {
    @Override
    public final boolean matches(Object obj) {
        return GraphFragment.hasPoints((DataSeries) obj);
    }
}
