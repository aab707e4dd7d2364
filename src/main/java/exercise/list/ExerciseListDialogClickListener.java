/*
 * Dialog click handler that routes each click to the static
 * ExerciseListActivity.handleDialogClick, along with the activity it was built for.
 */
package exercise.list;

import android.content.DialogInterface;

import com.github.talderia.galtavo.feature.exercise.list.ExerciseListActivity;

final public class ExerciseListDialogClickListener implements DialogInterface.OnClickListener {
    public final ExerciseListActivity activity;

    public ExerciseListDialogClickListener(ExerciseListActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ExerciseListActivity.handleDialogClick(this.activity, dialogInterface, i);
    }
}
