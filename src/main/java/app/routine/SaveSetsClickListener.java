/*
 * Click listener for the save predefined sets button; it hands the click to TrainingLogFragment,
 * which saves the rows as new or edited routine sets.
 */
package app.routine;

import android.view.View;

public final class SaveSetsClickListener implements View.OnClickListener {
    public final TrainingLogFragment fragment;

    public SaveSetsClickListener(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TrainingLogFragment.onSaveButtonClicked(this.fragment, view);
    }
}
