/*
 * Mapper that casts its input to MaxWorkoutVolume and returns
 * GoalCardView.ProgressLoader.maxVolumeCount for that value.
 */
package app.goal.ui;

import com.github.talderia.galtavo.model.MaxWorkoutVolume;
import com.github.talderia.galtavo.util.Mapper;

public final class WorkoutVolumeMapper implements Mapper {
    @Override
    public Object map(Object value) {
        return GoalCardView.ProgressLoader.maxVolumeCount((MaxWorkoutVolume) value);
    }
}
