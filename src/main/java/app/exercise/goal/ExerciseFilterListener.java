/*
 * Callback the host Activity implements; receives a built goal, or null on reset.
 */
package app.exercise.goal;

public interface ExerciseFilterListener {

    void onFilterApplied(ExerciseGoal filter);

}
