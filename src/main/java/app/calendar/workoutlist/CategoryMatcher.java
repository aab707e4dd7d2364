/*
 * Adapts an ExerciseEntry to CollectionUtils.Matcher so getCategories can test whether a listed
 * Category shares its category id; the matched object must be a Category.
 */
package app.calendar.workoutlist;

import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class CategoryMatcher implements CollectionUtils.Matcher{
    public final CalendarWorkoutListFragment.ExerciseEntry exercise;

    public CategoryMatcher(CalendarWorkoutListFragment.ExerciseEntry exercise) {
        this.exercise = exercise;
    }

    @Override
    public final boolean matches(Object object) {
        return CalendarWorkoutListFragment.WorkoutDay.matchesCategory(this.exercise, (Category) object);
    }
}
