/*
 * Forwards clicks to TrainingLogFragment's static workout-time click handler, passing the held
 * fragment and the clicked view.
 */
package app.traininglog.summary;

import android.view.View;

public final class WorkoutTimeClickHandler implements View.OnClickListener {

    public final TrainingLogFragment host;

    public WorkoutTimeClickHandler(TrainingLogFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        TrainingLogFragment.handleWorkoutTimeClick(host, v);
    }
}
