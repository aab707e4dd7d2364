package app.traininglog.summary;

import com.github.talderia.galtavo.model.LannoZa;
import com.github.talderia.galtavo.util.CollectionUtils;

/**
 * Lifts an element-level matcher to groups: a LannoZa is judged by groupHasExerciseStatic
 * with it.
 */
public final class LannoZaMatcher implements CollectionUtils.Matcher {

    public final CollectionUtils.Matcher matcher;

    public LannoZaMatcher(CollectionUtils.Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public final boolean matches(Object element) {
        // A non-LannoZa element throws ClassCastException.
        return TrainingLogFragment.groupHasExerciseStatic(this.matcher, (LannoZa) element);
    }
}
