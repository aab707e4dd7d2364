/*
 * Click handler for the header's comment text. It routes through ExerciseLogFragment's static
 * bridge to open the comment dialog for the fragment's date.
 */
package app.exercise;

import android.view.View;

public final class WorkoutCommentClickListener implements View.OnClickListener {
    public final ExerciseLogFragment fragment;

    public WorkoutCommentClickListener(ExerciseLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ExerciseLogFragment.handleCommentClick(fragment, view);
    }
}
