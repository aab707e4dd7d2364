/*
 * Each subtype is one input reported by the add/edit exercise screen. Text edits carry nullable
 * text. Type, category and weight-unit selections carry an Int position into the matching list of
 * ExerciseAddEditViewState. Plain actions with no data are singleton objects.
 */
package app.exercise2

import com.github.talderia.galtavo.model.ExerciseWeightUnitChangeType

sealed class ExerciseAddEditEvent {

    data class ExerciseNameChanged(
        val text: CharSequence?
    ) : ExerciseAddEditEvent()

    data class ExerciseNotesChanged(
        val text: CharSequence?
    ) : ExerciseAddEditEvent()

    data class ExerciseTypeSelected(
        val position: Int
    ) : ExerciseAddEditEvent()

    data class ExerciseCategorySelected(
        val position: Int
    ) : ExerciseAddEditEvent()

    data class ExerciseWeightUnitSelected(
        val position: Int
    ) : ExerciseAddEditEvent()

    /**
     * Unlike the selection events, this one carries a category id rather than a list position.
     */
    data class CategoryCreated(
        val categoryId: Long
    ) : ExerciseAddEditEvent()

    object ExitPressed : ExerciseAddEditEvent()

    /**
     * Carries the kind of weight-unit change chosen in the confirmation step.
     */
    data class ChangeExerciseWeightUnitConfirmed(
        val changeType: ExerciseWeightUnitChangeType
    ) : ExerciseAddEditEvent()

    object SaveClicked : ExerciseAddEditEvent()

    object SaveAndNewClicked : ExerciseAddEditEvent()

    object RefreshSupporterStatus : ExerciseAddEditEvent()

    object DiscardClicked : ExerciseAddEditEvent()

    object BackPressed : ExerciseAddEditEvent()

    object ExerciseTypeChangeConfirmed : ExerciseAddEditEvent()

}
