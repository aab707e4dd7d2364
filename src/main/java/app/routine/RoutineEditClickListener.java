/*
 * Click listener that forwards the clicked view, with the RoutineSectionLogFragment given at
 * construction, to that fragment class's static onAddButtonClick handler.
 */
package app.routine;

import android.view.View;

public final class RoutineEditClickListener implements View.OnClickListener {
    public final RoutineSectionLogFragment routineFragment;

    public RoutineEditClickListener(RoutineSectionLogFragment routineFragment) {
        this.routineFragment = routineFragment;
    }

    @Override
    public final void onClick(View view) {
        RoutineSectionLogFragment.onAddButtonClick(this.routineFragment, view);
    }
}
