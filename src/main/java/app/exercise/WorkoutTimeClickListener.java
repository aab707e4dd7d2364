/*
 * Click handler for the header's workout time row. It routes to ExerciseLogFragment, which opens
 * the workout time dialog for the fragment's date.
 */
package app.exercise;

import android.view.View;

public final class WorkoutTimeClickListener implements View.OnClickListener {
    public final ExerciseLogFragment fragment;

    public WorkoutTimeClickListener(ExerciseLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ExerciseLogFragment.handleTimeClick(fragment, view);
    }
}
