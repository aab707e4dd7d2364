/*
 * Routes the share options button's click to WorkoutShareFragment.onShareOptionsClick, which opens
 * the dialog of share option checkboxes.
 */
package app.workout.share;

import android.view.View;

public final class ShareButtonClickListener implements View.OnClickListener {
    public final WorkoutShareFragment fragment;

    public ShareButtonClickListener(WorkoutShareFragment workoutShareFragment) {
        this.fragment = workoutShareFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WorkoutShareFragment.onShareOptionsClick(this.fragment, view);
    }
}
