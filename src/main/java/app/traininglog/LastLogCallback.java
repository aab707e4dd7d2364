/*
 * Optional consumer whose value is cast to TrainingLog before it goes, with the fragment, to
 * forwardPopulateFields. A value of any other type throws ClassCastException.
 */
package app.traininglog;

import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.Optional;

/**
 * Fills the input fields from the exercise's last logged set.
 */
public final class LastLogCallback implements Optional.Consumer {
    public final TrainingLogFragment fragment;

    public LastLogCallback(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        TrainingLogFragment.forwardPopulateFields(this.fragment, (TrainingLog) value);
    }
}
