/*
 * Callback that WorkoutGroupAdder invokes with an exercise's id and name.
 */
package app.routine;

public interface ExerciseSelectListener {

    void onExerciseChosen(long exerciseId, String exerciseName);
}
