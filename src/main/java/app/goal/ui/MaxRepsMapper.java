/*
 * Mapper for Optional.mapOrDefault: casts to MaxWorkoutReps and returns its rep count as an
 * Integer.
 */
package app.goal.ui;

import com.github.talderia.galtavo.model.MaxWorkoutReps;
import com.github.talderia.galtavo.util.Mapper;

public final class MaxRepsMapper implements Mapper {
    @Override
    public final Object map(Object value) {
        return GoalCardView.ProgressLoader.maxRepsCount((MaxWorkoutReps) value);
    }
}
