/*
 * Matcher that keeps a Category only when its id is in the given set. ExerciseFilterFragment uses
 * it to narrow the category spinner to the categories its exercises use.
 */
package app.repmax.filter;

import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.util.CollectionUtils;

import java.util.Set;

public final class CategoryIdSetMatcher implements CollectionUtils.Matcher {
    public final Set categoryIdSet;

    public CategoryIdSetMatcher(Set categoryIdSet) {
        this.categoryIdSet = categoryIdSet;
    }

    @Override // com.github.talderia.galtavo.util.CollectionUtils.Matcher
    public final boolean matches(Object obj) {
        return ExerciseFilterFragment.matchesCategoryInSet(this.categoryIdSet, (Category) obj);
    }
}
