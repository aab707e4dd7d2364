/*
 * Raw CollectionUtils.Matcher that casts each candidate to SimpleSpinnerItem and lets
 * BreakdownController.isRangeItemMatch compare it with the stored int id. A candidate of another
 * type throws ClassCastException.
 */
package ui.breakdown;

import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.util.CollectionUtils;

import com.github.talderia.galtavo.feature.analysis.breakdown.BreakdownController;

public final class SimpleItemIdMatcher implements CollectionUtils.Matcher {
    public final int itemId;

    public SimpleItemIdMatcher(final int itemId) {
        this.itemId = itemId;
    }

    @Override
    public final boolean matches(final Object o) {
        return BreakdownController.isRangeItemMatch(this.itemId, (SimpleSpinnerItem)o);
    }
}
