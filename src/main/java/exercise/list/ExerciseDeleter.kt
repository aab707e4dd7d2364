/*
 * Shows a confirmation dialog naming the exercise, and only its positive button goes on to delete
 * through ExerciseDao. On success it shows a toast, posts an ExerciseDeletedEvent through
 * InstanceHolder's instance and runs the caller's onDeleted. On failure it shows only a failure
 * toast, so onDeleted does not run.
 */
package exercise.list

import android.app.AlertDialog
import android.content.Context
import app.db.ExerciseDao
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.Exercise
import com.github.talderia.galtavo.model.event.ExerciseDeletedEvent
import com.github.talderia.galtavo.util.InstanceHolder
import com.github.talderia.galtavo.util.ToastUtils
import extensions.getHtmlString

/**
 * Asks before deleting an exercise, then deletes it together with its logged sets and every row
 * that refers to it.
 */
object ExerciseDeleter {

    @JvmStatic
    fun confirm(context: Context, exercise: Exercise, onDeleted: () -> Unit) {
        // Cancel has no listener, so it just dismisses the dialog with nothing deleted.
        AlertDialog.Builder(context)
                .setTitle(R.string.delete_exercise_title)
                .setMessage(context.getHtmlString(R.string.delete_exercise_message, exercise.name))
                .setPositiveButton(R.string.delete) { _, _ -> delete(context, exercise, onDeleted) }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
    }

    private fun delete(context: Context, exercise: Exercise, onDeleted: () -> Unit) {
        // ExerciseDao.deleteById runs the exercise's cascade delete.
        if (ExerciseDao(context).deleteById(exercise.id)) {
            ToastUtils.show(context, context.getHtmlString(R.string.toast_exercise_deleted, exercise.name))
            // Posted before onDeleted runs, so subscribers see the deletion before the caller's
            // own follow-up.
            InstanceHolder.getInstance().post(ExerciseDeletedEvent(exercise))
            onDeleted()
        } else {
            ToastUtils.show(context, R.string.toast_exercise_delete_failed)
        }
    }
}
