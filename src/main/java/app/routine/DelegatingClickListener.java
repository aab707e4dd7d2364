/*
 * Adapts a view click into a call to the dialog fragment's static onPopulateSetsClick, passing
 * along the host fragment stored at construction.
 */
package app.routine;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {
    public final RoutineSectionExerciseDialogFragment host;

    public DelegatingClickListener(RoutineSectionExerciseDialogFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        RoutineSectionExerciseDialogFragment.onPopulateSetsClick(host, view);
    }
}
