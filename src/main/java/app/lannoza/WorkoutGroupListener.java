/*
 * Observer contract for changes to a workout group; every method takes the group concerned and
 * returns nothing, so implementers react only by side effect.
 */
package app.lannoza;

import com.github.talderia.galtavo.model.WorkoutGroup;

public interface WorkoutGroupListener {

    void onWorkoutGroupUpdated(WorkoutGroup workoutGroup);

    void onWorkoutGroupCancelled(WorkoutGroup workoutGroup);

    void onWorkoutGroupDeleted(WorkoutGroup workoutGroup);

    void onWorkoutGroupAdded(WorkoutGroup workoutGroup);

    void onWorkoutGroupSaved(WorkoutGroup workoutGroup);

}
