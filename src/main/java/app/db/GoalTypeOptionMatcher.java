/*
 * Matcher that keeps a GoalTypeOption only when GoalDao.supportsOption accepts it for the
 * ExerciseType given at construction; getGoalTypeOptionsFor uses it to filter the full option
 * list.
 */
package app.db;

import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.GoalTypeOption;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class GoalTypeOptionMatcher implements CollectionUtils.Matcher {
    public final ExerciseType type_type;
    public GoalTypeOptionMatcher(ExerciseType type_id) {
        type_type = type_id;
    }
    @Override
    public final boolean matches(final Object goalTypeOption) {
        return GoalDao.supportsOption(type_type, (GoalTypeOption) goalTypeOption);
    }
}
