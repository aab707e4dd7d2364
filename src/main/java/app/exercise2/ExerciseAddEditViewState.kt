/*
 * Holds an immutable snapshot of the add/edit exercise screen, so each update yields a copy. The
 * lists hold the available choices, and each position indexes into its list, with -1 meaning
 * nothing is selected. The nullable event fields carry one-shot signals such as exit, the discard
 * prompt, a validation error or a save result; null means none is pending.
 */
package app.exercise2

import com.github.talderia.galtavo.model.Category
import com.github.talderia.galtavo.model.Exercise
import com.github.talderia.galtavo.model.ExerciseType
import com.github.talderia.galtavo.model.ExerciseWeightUnit
import viewstate.DataEvent
import viewstate.OneShotEvent
import viewstate.ViewState

data class ExerciseAddEditViewState(
    val exerciseName: CharSequence? = null,
    val exerciseNotes: CharSequence? = null,
    val exerciseTypes: List<ExerciseType> = listOf(),
    val exerciseTypePosition: Int = -1,
    val exerciseTypeSupporterRequiredMessageVisible: Boolean = false,
    val categories: List<Category> = listOf(),
    val categoryPosition: Int = -1,
    val weightUnitFieldVisible: Boolean = false,
    val weightUnits: List<ExerciseWeightUnit> = listOf(),
    val weightUnitPosition: Int = -1,
    val weightUnitSupporterRequiredMessageVisible: Boolean = false,
    val confirmDiscardChangesEvent: OneShotEvent? = null,
    val exitEvent: OneShotEvent? = null,
    val validationErrorEvent: DataEvent<ExerciseAddEditViewModel.ValidationResult.Error>? = null,
    val confirmChangeExerciseTypeEvent: DataEvent<Any>? = null,
    val saveSuccessEvent: DataEvent<SaveSuccess>? = null,
    val saveErrorEvent: DataEvent<String>? = null,
) : ViewState {

    /**
     * Payload of saveSuccessEvent: the message to show, the saved exercise, and the shouldExit
     * flag.
     */
    data class SaveSuccess(
        val message: CharSequence,
        val exercise: Exercise,
        val shouldExit: Boolean,
    )

    /**
     * This empty companion lets extension functions be declared on
     * ExerciseAddEditViewState.Companion.
     */
    companion object
}
