/*
 * Dialog click handler that captures a delete-confirmation flag, a checkbox row binding, a
 * context, an exercise and an ExerciseCallback. It hands these, in that order, to
 * ExerciseDialogHelper.handleDialogClick, followed by each click's dialog and button index.
 */
package exercise.list;

import android.content.Context;
import android.content.DialogInterface;

import com.github.talderia.galtavo.model.Exercise;

import callback.ExerciseCallback;

import ui.binding.CheckBoxRowBinding;

final public class ExerciseDialogClickListener implements DialogInterface.OnClickListener {
    public final boolean isDeleteConfirmed;
    /**
     * Holds the binding passed in as the constructor's adapter argument.
     */
    public final CheckBoxRowBinding ownerCallback;
    public final Context context;
    public final Exercise exercise;
    public final ExerciseCallback callback;

    public ExerciseDialogClickListener(boolean isDeleteConfirmed, CheckBoxRowBinding adapter, Context context, Exercise exercise, ExerciseCallback callback) {
        this.isDeleteConfirmed = isDeleteConfirmed;
        this.ownerCallback = adapter;
        this.context = context;
        this.exercise = exercise;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ExerciseDialogHelper.handleDialogClick(this.isDeleteConfirmed, this.ownerCallback, this.context, this.exercise, this.callback, dialogInterface, i);
    }
}
