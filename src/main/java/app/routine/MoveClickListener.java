/*
 * Click listener for the move row that forwards to
 * RoutineSectionExerciseDialogFragment.onMoveClick, which opens the move dialog and dismisses the
 * action dialog.
 */
package app.routine;

import android.view.View;

public final class MoveClickListener implements View.OnClickListener {
    public final RoutineSectionExerciseDialogFragment fragment;

    public MoveClickListener(RoutineSectionExerciseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        RoutineSectionExerciseDialogFragment.onMoveClick(this.fragment, view);
    }
}
