package app.traininglog.summary;

import android.view.View;

/**
 * Forwards each view click to the fragment's static add-exercise handler.
 */
public final class ThirdClickHandler implements View.OnClickListener {

    public final TrainingLogFragment host;

    public ThirdClickHandler(TrainingLogFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        TrainingLogFragment.onAddExerciseStatic(host, v);
    }
}
