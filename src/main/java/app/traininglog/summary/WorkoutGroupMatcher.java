/*
 * Adapts a wrapped matcher to workout groups: each element is cast to WorkoutGroup and matches
 * when TrainingLogFragment.groupHasExerciseStatic accepts it together with the wrapped matcher.
 */
package app.traininglog.summary;

import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class WorkoutGroupMatcher implements CollectionUtils.Matcher {

    public final CollectionUtils.Matcher matcher;

    public WorkoutGroupMatcher(CollectionUtils.Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public final boolean matches(Object element) {
        return TrainingLogFragment.groupHasExerciseStatic(this.matcher, (WorkoutGroup) element);
    }
}
