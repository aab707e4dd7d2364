/*
 * Click handler that passes each click, with the clicked view, to the static
 * handleAddExerciseClick of the fragment it was built with.
 */
package app.routine;

import android.view.View;

public final class AddExerciseClickListener implements View.OnClickListener {
    public final RoutineSectionExercisesFragment fragment;

    public AddExerciseClickListener(RoutineSectionExercisesFragment routineSectionExercisesFragment) {
        this.fragment = routineSectionExercisesFragment;
    }

    @Override
    public final void onClick(View view) {
        RoutineSectionExercisesFragment.handleAddExerciseClick(this.fragment, view);
    }
}
