/*
 * Matcher that accepts a PopulateSetsType whose int value equals setsType; fromValue uses it to
 * find the constant for a stored value, e.g. setsType 2 matches COPY_PREVIOUS_WORKOUT.
 */
package app.db;

import com.github.talderia.galtavo.util.CollectionUtils;

public final class PopulateSetsTypeMatcher implements CollectionUtils.Matcher {
    public final int setsType;

    public PopulateSetsTypeMatcher(int setsType) {
        this.setsType = setsType;
    }

    @Override // com.github.talderia.galtavo.util.CollectionUtils.Matcher
    public final boolean matches(Object obj) {
        return RoutineSectionExerciseDao.PopulateSetsType.matchesValue(this.setsType, (RoutineSectionExerciseDao.PopulateSetsType) obj);
    }
}
