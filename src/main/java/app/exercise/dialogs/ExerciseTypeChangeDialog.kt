package app.exercise.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.ExerciseType
import com.github.talderia.galtavo.util.SpanBuilder
import extensions.getHtmlString

/**
 * Confirmation dialog shown when the type of an exercise is about to change.
 * Informs the user and gives a chance to cancel the action and prevent changes.
 */
object ExerciseTypeChangeDialog {

    /**
     * Show the dialog which informs the user of the change and gives a chance to cancel the action.
     * Fields of the current type which the new type does not have are listed in the message.
     *
     * @param context                       [Context]
     * @param currentExerciseType           The current exercise type.
     * @param newExerciseType               The type the exercise is being changed to.
     * @param onChangeExerciseTypeConfirmed Listener to call when the change has been confirmed by the user. To be
     *                                      triggered by a positive button press.
     */
    fun showChangeTypeDialog(
        context: Context,
        currentExerciseType: ExerciseType,
        newExerciseType: ExerciseType,
        onChangeExerciseTypeConfirmed: () -> Unit
    ) {
        val title = context.getString(R.string.exercise_edit_type_confirm_title)
        val message = SpanBuilder()
            .appendWithSpans(
                context.getHtmlString(
                    R.string.exercise_type_field_removed_dialog_message,
                    ExerciseTypeLabels.describeFields(context, currentExerciseType),
                    ExerciseTypeLabels.describeFields(context, newExerciseType)
                )
            )

        // Fields of the current type that the new type lacks, kept in the order of
        // currentExerciseType.fields. The list is empty when the new type has every current field,
        // for example when changing from weight and reps to weight, reps and time.
        val removedFields = currentExerciseType.fields.filter { !newExerciseType.has(it) }

        // The deletion notice is added only when at least one field would be lost. Otherwise the
        // message names only the two field sets.
        if (removedFields.isNotEmpty()) {
            message.appendWithSpans(
                context.getHtmlString(
                    R.string.exercise_type_field_removed_dialog_entry_deletion_info,
                    removedFields.joinToString(" or ") { ExerciseTypeLabels.fieldLabel(context, it) }
                )
            )
        }

        // The negative button has no listener, so cancelling just closes the dialog and the
        // callback never runs.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message.build())
            .setPositiveButton(R.string.save, ExerciseTypeConfirmListener(onChangeExerciseTypeConfirmed))
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show()
    }

    /**
     * Adapts the Kotlin callback to a button listener. The dialog and button index are ignored.
     */
    private class ExerciseTypeConfirmListener(private val onChangeExerciseTypeConfirmed: () -> Unit) :
        DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            onChangeExerciseTypeConfirmed()
        }
    }
}
