/*
 * Click listener that forwards each click and its view to
 * TrainingLogFragment.onNewSetClickedInContext for the stored fragment.
 */
package app.routine;

import android.view.View;

public final class PredefinedSetsEditClickListener implements View.OnClickListener {
    public final TrainingLogFragment fragment;

    public PredefinedSetsEditClickListener(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TrainingLogFragment.onNewSetClickedInContext(this.fragment, view);
    }
}
