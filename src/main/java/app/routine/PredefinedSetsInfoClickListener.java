/*
 * Click listener that forwards each click and its view to TrainingLogFragment.onAddLastSetClicked
 * for the stored fragment.
 */
package app.routine;

import android.view.View;

public final class PredefinedSetsInfoClickListener implements View.OnClickListener {

    public final TrainingLogFragment fragment;

    public PredefinedSetsInfoClickListener(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TrainingLogFragment.onAddLastSetClicked(this.fragment, view);
    }
}
