/*
 * Keeps only the training-log summaries whose exercise id matches the fragment's exerciseId, by
 * delegating each cast item to matchesExercise.
 */
package app.zenrifen;

import com.github.talderia.galtavo.model.TrainingLogSummary;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class ExerciseLogFilter implements CollectionUtils.Matcher {
    public final CopyWorkoutDialogFragment fragment;

    public ExerciseLogFilter(CopyWorkoutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean matches(Object object) {
        return CopyWorkoutDialogFragment.matchesExercise(fragment, (TrainingLogSummary) object);
    }
}
