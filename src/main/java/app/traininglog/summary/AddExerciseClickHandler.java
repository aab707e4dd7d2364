/*
 * Forwards a view click, together with the clicked view, to TrainingLogFragment's static
 * add-exercise handler for the fragment held here.
 */
package app.traininglog.summary;

import android.view.View;

public final class AddExerciseClickHandler implements View.OnClickListener {

    public final TrainingLogFragment host;

    public AddExerciseClickHandler(TrainingLogFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        TrainingLogFragment.onAddExerciseStatic(host, v);
    }
}
