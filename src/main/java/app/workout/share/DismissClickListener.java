/*
 * Routes the dismiss button's click to WorkoutShareFragment.onDismissClick, which calls dismiss on
 * the fragment.
 */
package app.workout.share;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final WorkoutShareFragment fragment;

    public DismissClickListener(WorkoutShareFragment workoutShareFragment) {
        this.fragment = workoutShareFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WorkoutShareFragment.onDismissClick(this.fragment, view);
    }
}
