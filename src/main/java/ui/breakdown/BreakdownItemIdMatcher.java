/*
 * Raw CollectionUtils.Matcher that casts each candidate to BreakdownSpinnerItem and lets
 * BreakdownController.isSpinnerItemMatch compare it with the stored int id. A candidate of another
 * type throws ClassCastException.
 */
package ui.breakdown;

import com.github.talderia.galtavo.model.BreakdownSpinnerItem;
import com.github.talderia.galtavo.util.CollectionUtils;

import com.github.talderia.galtavo.feature.analysis.breakdown.BreakdownController;

public final class BreakdownItemIdMatcher implements CollectionUtils.Matcher {
    public final int itemId;

    public BreakdownItemIdMatcher(final int itemId) {
        this.itemId = itemId;
    }

    @Override
    public final boolean matches(final Object o) {
        return BreakdownController.isSpinnerItemMatch(this.itemId, (BreakdownSpinnerItem)o);
    }
}
