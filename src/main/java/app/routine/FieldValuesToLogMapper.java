/*
 * Converts TrainingLogFieldValues to a new TrainingLog; TrainingLogFragment maps its rows with it
 * before writing them into saved instance state.
 */
package app.routine;

import com.github.talderia.galtavo.model.TrainingLogFieldValues;
import com.github.talderia.galtavo.util.Mapper;

public final class FieldValuesToLogMapper implements Mapper {
    @Override
    public final Object map(Object obj) {
        return TrainingLogFragment.toTrainingLog((TrainingLogFieldValues) obj);
    }
}
