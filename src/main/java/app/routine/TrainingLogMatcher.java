package app.routine;

import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.CollectionUtils;

/**
 * Expects TrainingLog elements. Any other element type throws ClassCastException on the cast.
 */
public final class TrainingLogMatcher implements CollectionUtils.Matcher {
    @Override
    public final boolean matches(Object obj) {
        TrainingLog log = (TrainingLog) obj;
        return RoutineSectionLogFragment.isWeightAndRepsLog(log);
    }
}
