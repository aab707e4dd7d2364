/*
 * Click listener that forwards the clicked view, with the RoutineSectionLogFragment given at
 * construction, to that fragment class's static onCancelButtonClick handler.
 */
package app.routine;

import android.view.View;

public final class RoutineRemoveClickListener implements View.OnClickListener {
    public final RoutineSectionLogFragment routineFragment;

    public RoutineRemoveClickListener(RoutineSectionLogFragment routineFragment) {
        this.routineFragment = routineFragment;
    }

    @Override
    public final void onClick(View view) {
        RoutineSectionLogFragment.onCancelButtonClick(this.routineFragment, view);
    }
}
