/*
 * Adapts a TrainingLogHistoryItem to CollectionUtils.Matcher so the loader can find the
 * ExerciseEntry with the same exercise id; any other matched type fails the cast.
 */
package app.calendar.workoutlist;

import com.github.talderia.galtavo.model.TrainingLogHistoryItem;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class ExerciseMatcher implements CollectionUtils.Matcher{
    public final TrainingLogHistoryItem item;

    public ExerciseMatcher(TrainingLogHistoryItem item) {
        this.item = item;
    }

    @Override
    public final boolean matches(Object object) {
        return CalendarWorkoutListFragment.WorkoutListLoader.matchesItem(this.item, (CalendarWorkoutListFragment.ExerciseEntry) object);
    }
}
