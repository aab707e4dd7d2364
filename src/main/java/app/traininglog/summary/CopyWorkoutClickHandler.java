package app.traininglog.summary;

import android.view.View;

/**
 * Sends clicks to handleCopyWorkoutClick, while FifthClickHandler sends them to
 * onCopyWorkoutStatic.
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
