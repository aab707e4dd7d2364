package app.traininglog;

import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.util.Mapper;

/**
 * Labels the distance unit spinner with each unit's short name.
 */
public final class DistanceUnitFormatter implements Mapper<DistanceUnit, String> {
    @Override
    public String map(DistanceUnit unit) {
        return TrainingLogFragment.forwardUnitLabel(unit);
    }
}
