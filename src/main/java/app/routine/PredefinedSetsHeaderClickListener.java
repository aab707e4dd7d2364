/*
 * Click listener that forwards each click and its view to
 * TrainingLogFragment.onNewSetClickedInActivity for the stored fragment.
 */
package app.routine;

import android.view.View;

public final class PredefinedSetsHeaderClickListener implements View.OnClickListener {
    public final TrainingLogFragment fragment;

    public PredefinedSetsHeaderClickListener(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TrainingLogFragment.onNewSetClickedInActivity(this.fragment, view);
    }
}
