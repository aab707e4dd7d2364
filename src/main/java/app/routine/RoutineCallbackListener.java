/*
 * Exercise selection callback that passes the chosen exercise id and name, unchanged, to
 * RoutineSectionLogFragment.onExerciseSelected along with the fragment it was built with.
 */
package app.routine;

public final class RoutineCallbackListener implements ExerciseSelectListener {

    public final RoutineSectionLogFragment routineFragment;

    public RoutineCallbackListener(RoutineSectionLogFragment routineFragment) {
        this.routineFragment = routineFragment;
    }

    @Override
    public final void onExerciseSelected(long exerciseId, String exerciseName) {
        RoutineSectionLogFragment.onExerciseSelected(this.routineFragment, exerciseId, exerciseName);
    }
}
