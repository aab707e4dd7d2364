/*
 * Click listener for the workout-group text that forwards to
 * RoutineSectionExerciseDialogFragment.onWorkoutGroupClick, which opens a workout-group dialog
 * chosen by the section's group count.
 */
package app.routine;

import android.view.View;

public final class WorkoutGroupClickListener implements View.OnClickListener {
    public final RoutineSectionExerciseDialogFragment fragment;

    public WorkoutGroupClickListener(RoutineSectionExerciseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        RoutineSectionExerciseDialogFragment.onWorkoutGroupClick(this.fragment, view);
    }
}
