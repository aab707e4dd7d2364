/*
 * Routes the copy button's click to WorkoutShareFragment.onCopyClick, which builds the workout
 * text and starts sharing it.
 */
package app.workout.share;

import android.view.View;

public final class CopyClickListener implements View.OnClickListener {
    public final WorkoutShareFragment fragment;

    public CopyClickListener(WorkoutShareFragment workoutShareFragment) {
        this.fragment = workoutShareFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WorkoutShareFragment.onCopyClick(this.fragment, view);
    }
}
