package app.traininglog.summary;

import app.db.LannoZaExerciseDao;

import com.github.talderia.galtavo.model.LannoZaExercise;
import com.github.talderia.galtavo.util.Optional;

/**
 * Consumer that removes a LannoZaExercise by calling removeExerciseStatic with the captured
 * DAO.
 */
public final class ExerciseResultHandler implements Optional.Consumer {

    public final LannoZaExerciseDao source;

    public ExerciseResultHandler(LannoZaExerciseDao source) {
        this.source = source;
    }

    @Override
    public final void accept(Object result) {
        // A value that is not a LannoZaExercise throws ClassCastException.
        ChoiceListener.removeExerciseStatic(this.source, (LannoZaExercise) result);
    }
}
