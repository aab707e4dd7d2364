/*
 * Raw CollectionUtils.Matcher that casts each candidate to PieGraphView.PieSlice and lets
 * BreakdownController.isSliceIdMatch compare it with the stored long id. A candidate of another
 * type throws ClassCastException.
 */
package ui.breakdown;

import com.github.talderia.galtavo.feature.analysis.breakdown.PieGraphView;
import com.github.talderia.galtavo.feature.analysis.breakdown.BreakdownController;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class PieSliceIdMatcher implements CollectionUtils.Matcher {
    public final long itemId;

    public PieSliceIdMatcher(final long itemId) {
        this.itemId = itemId;
    }

    @Override
    public final boolean matches(final Object o) {
        return BreakdownController.isSliceIdMatch(this.itemId, (PieGraphView.PieSlice)o);
    }
}
