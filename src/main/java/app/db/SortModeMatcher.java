/*
 * Matcher used by CategorySortMode.fromValue. It accepts a candidate mode whose id equals the
 * stored value; a candidate that is not a mode throws ClassCastException.
 */
package app.db;

import com.github.talderia.galtavo.util.CollectionUtils;

public final class SortModeMatcher implements CollectionUtils.Matcher {
    public final int mode;

    public SortModeMatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean matches(Object candidateMode) {
        return CategoryDao.CategorySortMode.matchesValue(mode, (CategoryDao.CategorySortMode) candidateMode);
    }
}
