/*
 * Shows a confirmation dialog for deleting a category and carries out the deletion. show counts
 * the category's exercises and workouts, builds the message and checkbox row, and hands the
 * captured state to a CategoryDeleteListener that forwards button presses to onDeleteConfirmed. If
 * the category still has exercises, deletion waits until the checkbox is ticked. deleteCategory
 * reports the result with a toast and, on success, posts a CategoryDeletedEvent and then runs the
 * caller's callback.
 */
package app.category

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.db.CategoryDao
import app.db.ExerciseDao
import app.db.TrainingLogDao
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.Category
import com.github.talderia.galtavo.model.event.CategoryDeletedEvent
import com.github.talderia.galtavo.util.DialogBuilder
import com.github.talderia.galtavo.util.InstanceHolder
import com.github.talderia.galtavo.util.ToastUtils
import com.github.talderia.galtavo.util.ViewUtils
import extensions.getHtmlString
import extensions.toSpanned
import ui.binding.CheckBoxRowBinding

object CategoryDeleteDialog {

    fun show(
            context: Context,
            category: Category,
            onCategoryDeleted: () -> Unit) {

        // The counts are taken once when the dialog opens and are not refreshed while it is shown.
        val numberOfExercises = ExerciseDao(context).countByCategory(category.id)
        val numberOfWorkouts = TrainingLogDao(context).countWorkoutsInCategory(category.id)
        // True whenever the category still has exercises, so 3 exercises gives true and 0 gives
        // false; workouts alone never set it.
        val shouldDelete = numberOfExercises > 0

        val view = CheckBoxRowBinding.inflate(LayoutInflater.from(context))

        val dialogMessage = StringBuilder().apply {
            append(context.getString(R.string.dialog_delete_category_message_one, category.name))

            if (shouldDelete) {
                val exercises = context.resources.getQuantityString(R.plurals.exercises, numberOfExercises, numberOfExercises)
                // Workouts are only mentioned alongside exercises: with 3 exercises and 2 workouts
                // both plural strings go into the combined message, and with 3 and 0 only the
                // exercises line is added.
                if (numberOfWorkouts > 0) {
                    val workouts = context.resources.getQuantityString(R.plurals.workouts, numberOfWorkouts, numberOfWorkouts)
                    append(context.getString(R.string.dialog_delete_message_two_exercises_and_workouts, exercises, workouts))
                } else {
                    append(context.getString(R.string.dialog_delete_category_message_two_exercises, exercises))
                }

                // The icon container is shown only when the checkbox confirmation applies.
                view.iconContainer.visibility = View.VISIBLE
            } else {
                view.iconContainer.visibility = View.GONE
            }
        }

        val dialogMessageTextView: TextView = view.titleText
        dialogMessageTextView.text = dialogMessage.toString().toSpanned()

        val listener = CategoryDeleteListener(
                shouldDelete,
                view,
                context,
                category,
                onCategoryDeleted)

        val builder = DialogBuilder(context)
        builder.setTitle(R.string.dialog_delete_category_title)
        builder.setView(view.root)
        // The listener calls dismiss itself on the delete path, and makes no dismiss call when the
        // box is still unticked.
        builder.setPositiveButtonNoDismiss(R.string.dialog_delete, listener)
        builder.setNegativeButton(R.string.dialog_cancel, null)

        builder.create().show()
    }

    private fun onDeleteConfirmed(
            shouldDelete: Boolean,
            view: CheckBoxRowBinding,
            context: Context,
            category: Category,
            onCategoryDeleted: () -> Unit,
            dialog: DialogInterface,
            which: Int) {

        // A category that still holds exercises is only deleted once the box is ticked
        if (shouldDelete && !view.checkBox.isChecked) {
            ViewUtils.startViewAnimation(view.checkBox)
        } else {
            deleteCategory(context, category, onCategoryDeleted)
            // Dismissed after every delete attempt, whether it succeeded or failed.
            dialog.dismiss()
        }
    }

    private fun deleteCategory(context: Context, category: Category, onCategoryDeleted: () -> Unit) {
        val categoryDao = CategoryDao(context)
        if (categoryDao.deleteCategoryWhere(category)) {
            ToastUtils.showToast(context, context.getHtmlString(R.string.toast_category_delete_success, category.name))

            // The event is posted before onCategoryDeleted runs, so bus subscribers hear of the
            // deletion before the caller reacts.
            InstanceHolder.getInstance().post(CategoryDeletedEvent(category))

            onCategoryDeleted()
        } else {
            // On failure neither the event nor the callback fires.
            ToastUtils.showToast(context, context.getHtmlString(R.string.toast_category_delete_fail, category.name))
        }
    }

    /**
     * Holds the values captured in show so that a button press can hand them to onDeleteConfirmed.
     */
    private class CategoryDeleteListener(
            private val shouldDelete: Boolean,
            private val view: CheckBoxRowBinding,
            private val context: Context,
            private val category: Category,
            private val onCategoryDeleted: () -> Unit
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            onDeleteConfirmed(shouldDelete, view, context, category, onCategoryDeleted, dialog, which)
        }
    }
}
