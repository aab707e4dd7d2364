/*
 * Matcher for CollectionUtils that tests each element, treated as an IdNamePair, against one fixed
 * training log summary through a static TrainingLogFragment comparison.
 */
package app.traininglog.summary;

import com.github.talderia.galtavo.model.IdNamePair;
import com.github.talderia.galtavo.model.TrainingLogSummary;
import com.github.talderia.galtavo.util.CollectionUtils;

public final class TrainingLogMatcher implements CollectionUtils.Matcher {

    public final TrainingLogSummary summary;

    public TrainingLogMatcher(TrainingLogSummary summary) {
        this.summary = summary;
    }

    @Override
    public final boolean matches(Object element) {
        // An element that is not an IdNamePair makes the cast throw ClassCastException instead of
        // returning false.
        return TrainingLogFragment.matchesExerciseStatic(this.summary, (IdNamePair) element);
    }
}
