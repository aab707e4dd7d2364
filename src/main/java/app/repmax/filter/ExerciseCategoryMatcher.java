/*
 * Matcher that keeps an exercise when it belongs to the given category id or is the 'All' pseudo
 * exercise with id 0. The test itself is delegated to ExerciseFilterFragment.
 */
package app.repmax.filter;

import com.github.talderia.galtavo.model.RepMaxGridFilterExercise;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class ExerciseCategoryMatcher implements CollectionUtils.Matcher {
    public final long categoryId;

    public ExerciseCategoryMatcher(long categoryId) {
        this.categoryId = categoryId;
    }

    @Override // com.github.talderia.galtavo.util.CollectionUtils.Matcher
    public final boolean matches(Object obj) {
        return ExerciseFilterFragment.matchesExerciseCategory(this.categoryId, (RepMaxGridFilterExercise) obj);
    }
}
