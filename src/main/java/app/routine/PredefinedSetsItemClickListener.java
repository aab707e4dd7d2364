/*
 * Click listener that passes both the view given at construction and the clicked view, in that
 * order, to TrainingLogFragment.onOpenSetMenuClicked.
 */
package app.routine;

import android.view.View;

public final class PredefinedSetsItemClickListener implements View.OnClickListener {
    public final TrainingLogFragment fragment;
    public final View view;

    public PredefinedSetsItemClickListener(TrainingLogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        TrainingLogFragment.onOpenSetMenuClicked(this.fragment, this.view, view);
    }
}
