/*
 * Mapper for Optional.mapOrDefault: casts to MaxWorkoutDuration and returns its seconds as an
 * Integer.
 */
package app.goal.ui;

import com.github.talderia.galtavo.model.MaxWorkoutDuration;
import com.github.talderia.galtavo.util.Mapper;

public final class MaxDurationMapper implements Mapper {
    @Override
    public final Object map(Object value) {
        return GoalCardView.ProgressLoader.maxDurationCount((MaxWorkoutDuration) value);
    }
}
