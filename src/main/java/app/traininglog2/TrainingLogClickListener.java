/*
 * Forwards each view click, together with the activity captured at construction, to the static
 * TrainingLogActivity.onViewClick.
 */
package app.traininglog2;

import android.view.View;

import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;

public final class TrainingLogClickListener implements View.OnClickListener {
    public final TrainingLogActivity activity;

    public TrainingLogClickListener(TrainingLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TrainingLogActivity.onViewClick(this.activity, view);
    }
}
