/*
 * Click listener holding the training log fragment. Each click passes that fragment and the
 * clicked view to the fragment's static handler.
 */
package app.traininglog.summary;

import android.view.View;

/**
 * Sends clicks to handleCopyWorkoutClick.
 */
public final class CopyWorkoutClickHandler implements View.OnClickListener {

    public final TrainingLogFragment host;

    public CopyWorkoutClickHandler(TrainingLogFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        TrainingLogFragment.handleCopyWorkoutClick(host, v);
    }
}
