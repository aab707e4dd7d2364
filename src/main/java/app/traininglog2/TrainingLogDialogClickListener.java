/*
 * Dialog click listener that hands the dialog, the which value and the captured activity to the
 * static TrainingLogActivity.onDialogClick.
 */
package app.traininglog2;

import android.content.DialogInterface;

import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;

public final class TrainingLogDialogClickListener implements DialogInterface.OnClickListener {
    public final TrainingLogActivity activity;

    public TrainingLogDialogClickListener(TrainingLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TrainingLogActivity.onDialogClick(this.activity, dialog, which);
    }
}
