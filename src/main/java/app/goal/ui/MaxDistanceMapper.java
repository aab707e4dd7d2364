/*
 * Mapper for Optional.mapOrDefault: casts to MaxWorkoutDistance and returns its distance in metres
 * as a Double.
 */
package app.goal.ui;

import com.github.talderia.galtavo.model.MaxWorkoutDistance;
import com.github.talderia.galtavo.util.Mapper;

public final class MaxDistanceMapper implements Mapper {
    @Override
    public final Object map(Object value) {
        return GoalCardView.ProgressLoader.maxDistanceCount((MaxWorkoutDistance) value);
    }
}
