/*
 * Click listener for the done button; it hands the click to TrainingLogFragment, which asks about
 * unsaved changes or dismisses.
 */
package app.routine;

import android.view.View;

public final class DoneClickListener implements View.OnClickListener {
    public final TrainingLogFragment fragment;

    public DoneClickListener(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TrainingLogFragment.onDoneButtonClicked(this.fragment, view);
    }
}
