/*
 * Dialog click listener bound to one TrainingLogDrawerItem. Every click passes that item, the
 * activity, the dialog and the which value to TrainingLogActivity.onDrawerItemDialogClick, so each
 * drawer item needs its own instance.
 */
package app.traininglog2;

import android.content.DialogInterface;

import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.model.TrainingLogDrawerItem;

public final class TrainingLogDrawerDialogListener implements DialogInterface.OnClickListener {
    public final TrainingLogActivity activity;
    public final TrainingLogDrawerItem drawerItem;

    public TrainingLogDrawerDialogListener(TrainingLogActivity activity, TrainingLogDrawerItem drawerItem) {
        this.activity = activity;
        this.drawerItem = drawerItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TrainingLogActivity.onDrawerItemDialogClick(this.activity, this.drawerItem, dialog, which);
    }
}
