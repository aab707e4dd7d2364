/*
 * Backs a screen that creates or edits one exercise. UI events arrive through onEvent and update
 * an immutable view state via copy. Save requests read that state back, validate it and write it
 * through ExerciseDao. Validation returns either validated values or a typed error, which is
 * pushed to the UI as a DataEvent. Two of those errors ask for confirmation, and the matching
 * confirm events re-run validation with that check switched off; the weight-unit confirmation also
 * carries the chosen change type into the update. Insert or edit mode is decided once at
 * construction from the "params" Mode.
 */
package app.exercise2

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.db.CategoryDao
import app.db.ExerciseDao
import app.db.TrainingLogDao
import app.exercise2.ExerciseAddEditEvent.BackPressed
import app.exercise2.ExerciseAddEditEvent.CategoryCreated
import app.exercise2.ExerciseAddEditEvent.DiscardClicked
import app.exercise2.ExerciseAddEditEvent.ExitPressed
import app.exercise2.ExerciseAddEditEvent.ChangeExerciseWeightUnitConfirmed
import app.exercise2.ExerciseAddEditEvent.ExerciseCategorySelected
import app.exercise2.ExerciseAddEditEvent.ExerciseNameChanged
import app.exercise2.ExerciseAddEditEvent.ExerciseNotesChanged
import app.exercise2.ExerciseAddEditEvent.ExerciseTypeChangeConfirmed
import app.exercise2.ExerciseAddEditEvent.ExerciseTypeSelected
import app.exercise2.ExerciseAddEditEvent.ExerciseWeightUnitSelected
import app.exercise2.ExerciseAddEditEvent.RefreshSupporterStatus
import app.exercise2.ExerciseAddEditEvent.SaveAndNewClicked
import app.exercise2.ExerciseAddEditEvent.SaveClicked
import app.exercise2.ExerciseAddEditViewState.SaveSuccess
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.feature.exercise.addedit.ui.ExerciseAddEditActivity.Mode
import com.github.talderia.galtavo.model.Category
import com.github.talderia.galtavo.model.Exercise
import com.github.talderia.galtavo.model.ExerciseField
import com.github.talderia.galtavo.model.ExerciseType
import com.github.talderia.galtavo.model.ExerciseWeightUnit
import com.github.talderia.galtavo.model.ExerciseWeightUnitChangeType
import com.github.talderia.galtavo.model.WeightUnit
import com.github.talderia.galtavo.util.AppLog
import com.github.talderia.galtavo.util.SupporterUtils
import extensions.getHtmlString
import extensions.getRequiredValue
import extensions.isNotBlankString
import viewstate.BaseViewModel
import viewstate.DataEvent
import viewstate.OneShotEvent

/**
 * State starts as a default ExerciseAddEditViewState and is filled by loadInitialState during
 * construction, so every event handled later sees the loaded lists and positions.
 */
class ExerciseAddEditViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<ExerciseAddEditViewState, ExerciseAddEditEvent>(application, ExerciseAddEditViewState()) {

    /**
     * Read from saved state under the key "params". New carries an optional category id to
     * preselect, and Edit carries the id of the exercise to load.
     */
    private val params: Mode = savedStateHandle.getRequiredValue("params")
    /**
     * Null means insert mode. When set, it holds the exercise as loaded at start, and validation,
     * the supporter checks and hasChanges compare the inputs against it.
     */
    private var exerciseToEdit: Exercise? = null

    init {
        loadInitialState()
    }

    /**
     * Each event maps to one handler. BackPressed and ExitPressed share the unsaved-changes check,
     * while DiscardClicked emits the exit event at once without that check.
     */
    override fun onEvent(event: ExerciseAddEditEvent) {
        AppLog.logDebug("onEvent: $event")
        when (event) {
            is ExerciseNameChanged -> handleNameChanged(event)
            is ExerciseNotesChanged -> handleNotesChanged(event)
            is ExerciseTypeSelected -> handleExerciseTypeSelected(event)
            is ExerciseCategorySelected -> handleCategorySelected(event)
            is ExerciseWeightUnitSelected -> handleWeightUnitSelected(event)
            is CategoryCreated -> onCategorySelected(event)
            is ExerciseTypeChangeConfirmed -> onExerciseTypeChangeConfirmed()
            is ChangeExerciseWeightUnitConfirmed -> onWeightUnitChangeConfirmed(event)
            is SaveClicked -> save()
            is SaveAndNewClicked -> onSaveAndNewClicked()
            is BackPressed, is ExitPressed -> onCloseRequested()
            is DiscardClicked -> updateViewState { copy(exitEvent = OneShotEvent()) }
            is RefreshSupporterStatus -> clearPendingDialogs()
        }
    }

    /**
     * Second pass after the user confirms a type change on an exercise with logs. The type check
     * is skipped so the same confirmation is not raised again, but the weight-unit check still
     * runs, so a unit change can still raise its own confirmation next.
     */
    private fun onExerciseTypeChangeConfirmed() {
        validateAndSave(
            checkExerciseTypeChange = false,
            checkWeightUnitChange = true,
        )
    }

    /**
     * Final pass after the weight-unit confirmation. Both change checks are off and the chosen
     * change type goes on to updateExerciseWithType, while the name, category and supporter checks
     * still run.
     */
    private fun onWeightUnitChangeConfirmed(event: ChangeExerciseWeightUnitConfirmed) {
        validateAndSave(
            checkExerciseTypeChange = false,
            checkWeightUnitChange = false,
            changeType = event.changeType,
        )
    }

    /**
     * A category was just created, so the list is reloaded, placeholder included, before its id is
     * located. If the id is absent, the position becomes -1, which readInputValues resolves to no
     * category.
     */
    private fun onCategorySelected(event: CategoryCreated) {
        val categories = loadCategories()
        val categoryPosition = categories.indexOfFirst { it.id == event.categoryId }
        updateViewState {
            copy(
                categories = categories,
                categoryPosition = categoryPosition,
            )
        }
    }

    /**
     * Same checks as a plain save. On a successful insert, the name and notes are cleared while
     * the category, type and unit selections stay. saveAndNew is only used by insertExercise.
     */
    private fun onSaveAndNewClicked() {
        validateAndSave(
            saveAndNew = true,
            checkExerciseTypeChange = true,
            checkWeightUnitChange = true,
        )
    }

    private fun save() {
        validateAndSave(
            saveAndNew = false,
            checkExerciseTypeChange = true,
            checkWeightUnitChange = true,
        )
    }

    /**
     * Only the raw spinner position is stored; it is resolved to a Category when inputs are read,
     * so position 0 is the empty placeholder.
     */
    private fun handleCategorySelected(event: ExerciseCategorySelected) {
        updateViewState { copy(categoryPosition = event.position) }
    }

    /**
     * Outcome of validate. Success carries values that passed every check, and each Error subtype
     * reaches the UI unchanged through emitError. The two ConfirmationRequired variants hold what
     * a confirmation prompt needs.
     */
    sealed class ValidationResult {
        data class Success(val validatedValues: ValidatedValues) : ValidationResult()

        sealed class Error : ValidationResult() {
            data class FieldError(val message: String) : Error()
            data class ExerciseTypeSupporterRequiredError(val exerciseType: ExerciseType) : Error()
            data class ExerciseTypeChangeConfirmationRequiredError(
                val currentExerciseType: ExerciseType, val newExerciseType: ExerciseType
            ) : Error()

            object WeightUnitSupporterRequiredError : Error()
            data class WeightUnitChangeConfirmationRequiredError(
                val exerciseName: String,
                val currentWeightUnit: WeightUnit,
                val newWeightUnit: WeightUnit,
                val lastMetricWeight: Double
            ) : Error(), Parcelable {
                override fun describeContents(): Int = 0
                /**
                 * Enums are written by name and read back with WeightUnit.valueOf. The write order
                 * here must match the read order in createFromParcel, or fields get swapped or
                 * valueOf throws.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeString(exerciseName)
                    out.writeString(currentWeightUnit.name)
                    out.writeString(newWeightUnit.name)
                    out.writeDouble(lastMetricWeight)
                }

                /**
                 * Android's Parcelable mechanism looks up the companion named CREATOR to rebuild
                 * instances.
                 */
                companion object CREATOR : Parcelable.Creator<WeightUnitChangeConfirmationRequiredError> {
                    override fun createFromParcel(parcel: Parcel): WeightUnitChangeConfirmationRequiredError {
                        // The !! operators rely on the strings that writeToParcel wrote; a parcel
                        // with a null in those places throws NullPointerException.
                        return WeightUnitChangeConfirmationRequiredError(
                            exerciseName = parcel.readString()!!,
                            currentWeightUnit = WeightUnit.valueOf(parcel.readString()!!),
                            newWeightUnit = WeightUnit.valueOf(parcel.readString()!!),
                            lastMetricWeight = parcel.readDouble(),
                        )
                    }

                    override fun newArray(size: Int): Array<WeightUnitChangeConfirmationRequiredError?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * Built only by validate after all checks pass. The name is therefore trimmed and non-blank,
     * the category id is above 0 and the type is non-null.
     */
    data class ValidatedValues(
        val exerciseName: String,
        val exerciseNotes: String?,
        val category: Category,
        val exerciseType: ExerciseType,
        val weightUnit: ExerciseWeightUnit
    )

    /**
     * Every validation failure, including the supporter and confirmation prompts, reaches the UI
     * through this one state field.
     */
    private fun emitError(error: ValidationResult.Error) {
        updateViewState { copy(validationErrorEvent = DataEvent(error)) }
    }

    // Hides the supporter-required messages once the user has become a supporter.
    private fun clearPendingDialogs() {
        // Supporter status is read once per refresh. Each flag is only ever cleared here, never
        // set, so a non-supporter keeps any messages already showing.
        val isSupporter = SupporterUtils.isSupporter(context())
        if (currentViewState.exerciseTypeSupporterRequiredMessageVisible && isSupporter) {
            updateViewState { copy(exerciseTypeSupporterRequiredMessageVisible = false) }
        }
        if (currentViewState.weightUnitSupporterRequiredMessageVisible && isSupporter) {
            updateViewState { copy(weightUnitSupporterRequiredMessageVisible = false) }
        }
    }

    /**
     * Copies five fields, with type, category and unit stored by id; anything else on the target
     * is left untouched.
     */
    private fun applyValues(exercise: Exercise, values: ValidatedValues) {
        exercise.name = values.exerciseName
        exercise.notes = values.exerciseNotes
        exercise.exerciseTypeId = values.exerciseType.id
        exercise.categoryId = values.category.id
        exercise.weightUnitId = values.weightUnit.id
    }

    /**
     * Raw inputs read from view state. Fields are null when the text is absent or a spinner
     * position is out of range, while the unit has already fallen back to Default in
     * readInputValues.
     */
    private data class InputValues(
        val exerciseName: String?,
        val exerciseNotes: String?,
        val category: Category?,
        val exerciseType: ExerciseType?,
        val exerciseWeightUnit: ExerciseWeightUnit
    )

    /**
     * Common entry for every save path. Inputs are re-read from the current view state on each
     * call, so a confirmation pass validates what is on screen at that moment rather than a
     * snapshot from the first attempt.
     */
    private fun validateAndSave(
        saveAndNew: Boolean = false,
        checkExerciseTypeChange: Boolean = true,
        checkWeightUnitChange: Boolean = true,
        changeType: ExerciseWeightUnitChangeType? = null
    ) {
        when (val result = validate(readInputValues(), checkExerciseTypeChange, checkWeightUnitChange)) {
            is ValidationResult.Success -> onValidationSuccess(result.validatedValues, saveAndNew, changeType)
            is ValidationResult.Error -> emitError(result)
        }
    }

    /**
     * Checks run in a fixed order and return at the first failure, so one problem is reported per
     * attempt. Field checks come before the supporter and confirmation checks that query state or
     * the database. For example, a blank name with no category reports only the name error.
     */
    private fun validate(
        values: InputValues,
        checkExerciseTypeChange: Boolean,
        checkWeightUnitChange: Boolean,
    ): ValidationResult {
        val exercise = exerciseToEdit
        val name = values.exerciseName
        val notes = values.exerciseNotes
        val category = values.category
        val exerciseType = values.exerciseType
        val weightUnit = values.exerciseWeightUnit
        // The name is already trimmed, so "   " arrives as "" and fails here; after this check the
        // compiler treats name as non-null.
        if (name.isNullOrBlank()) {
            return ValidationResult.Error.FieldError(context().getString(R.string.exercise_save_error_name_empty))
        }
        // Uniqueness is only queried when inserting or when the name differs from the loaded one,
        // so saving an exercise under its own name does not collide with itself.
        if (exercise == null || exercise.name != name) {
            if (ExerciseDao(context()).existsByName(name)) {
                return ValidationResult.Error.FieldError(
                    context().getString(R.string.exercise_save_error_name_already_exists)
                )
            }
        }
        // Id 0 is the placeholder row added by loadCategories. Leaving the spinner on its first
        // entry therefore fails here, just like an unresolved position.
        if (category == null || category.id <= 0L) {
            return ValidationResult.Error.FieldError(context().getString(R.string.exercise_save_error_category_empty))
        }
        if (exerciseType == null) {
            return ValidationResult.Error.FieldError(context().getString(R.string.exercise_save_error_exercise_type_empty))
        }
        // Supporter gating comes before the type-change confirmation, so a non-supporter is never
        // asked to confirm a change that cannot be saved.
        if (isSupporterRequired(exerciseType)) {
            return ValidationResult.Error.ExerciseTypeSupporterRequiredError(exerciseType)
        }
        // Confirmation is needed only for an edit whose type id differs and whose exercise already
        // has training logs. With zero logs, the change goes straight through.
        if (checkExerciseTypeChange && exercise != null && exercise.exerciseTypeId != exerciseType.id) {
            val countLogs = TrainingLogDao(context()).countLogs(exercise.id)
            if (countLogs > 0) {
                return ValidationResult.Error.ExerciseTypeChangeConfirmationRequiredError(
                    currentExerciseType = exercise.exerciseType,
                    newExerciseType = exerciseType,
                )
            }
        }
        // Runs after the type checks, so a gated unit is reported only once the type itself is
        // acceptable.
        if (isWeightUnitSupporterRequired(weightUnit)) {
            return ValidationResult.Error.WeightUnitSupporterRequiredError
        }
        // Confirmation applies only when editing, when the effective unit differs from the stored
        // one, and when the chosen type records weight. For example, switching to a type without a
        // WEIGHT field never triggers it.
        if (checkWeightUnitChange && exercise != null && exercise.weightUnit != weightUnit.toWeightUnit() && exerciseType.has(
                ExerciseField.WEIGHT
            )
        ) {
            // The last weight log's metric weight goes into the prompt. With no weight logs
            // present, validation falls through to Success.
            val lastWeightLog = TrainingLogDao(context()).findLastWeightLog(exercise.id)
            if (lastWeightLog.isPresent) {
                return ValidationResult.Error.WeightUnitChangeConfirmationRequiredError(
                    exercise.name,
                    exercise.weightUnit,
                    weightUnit.toWeightUnit(),
                    lastWeightLog.get().metricWeight,
                )
            }
        }
        return ValidationResult.Success(ValidatedValues(name, notes, category, exerciseType, weightUnit))
    }

    /**
     * Text is trimmed and positions are resolved with getOrNull, so -1 or a stale position yields
     * null instead of throwing.
     */
    private fun readInputValues(): InputValues {
        val state = currentViewState
        val name = state.exerciseName?.toString()?.trim()
        val notes = state.exerciseNotes?.toString()?.trim()
        val exerciseType = state.exerciseTypes.getOrNull(state.exerciseTypePosition)
        val category = state.categories.getOrNull(state.categoryPosition)
        // When the weight field is hidden, the picked unit is ignored. A type without WEIGHT
        // therefore always saves Default, and an out-of-range position such as -1 also falls back
        // to Default.
        val weightUnit = if (state.weightUnitFieldVisible) {
            val weightUnits = state.weightUnits
            val weightUnitPosition = state.weightUnitPosition
            if (weightUnitPosition in 0..weightUnits.lastIndex) {
                weightUnits[weightUnitPosition]
            } else ExerciseWeightUnit.Default
        } else {
            ExerciseWeightUnit.Default
        }
        return InputValues(name, notes, category, exerciseType, weightUnit)
    }

    /**
     * Insert or update depends only on exerciseToEdit. changeType is passed only on update and
     * stays null unless the unit confirmation pass supplied it.
     */
    private fun onValidationSuccess(
        values: ValidatedValues,
        saveAndNew: Boolean,
        changeType: ExerciseWeightUnitChangeType?,
    ) {
        val existingExercise = exerciseToEdit
        if (existingExercise == null) {
            insertExercise(values, saveAndNew)
        } else {
            updateExercise(values, existingExercise, changeType)
        }
    }

    private fun insertExercise(
        validatedValues: ValidatedValues,
        saveAndNew: Boolean,
    ) {
        val exercise = Exercise()
        // The DAO result alone decides between the success event and the generic error message.
        applyValues(exercise, validatedValues)
        val saveResult = ExerciseDao(context()).saveExercise(exercise)
        if (saveResult.isSuccess) {
            val message = context().getHtmlString(R.string.exercise_success_saved_message, exercise.name)
            // The third argument is false for save-and-new and true for a plain save.
            val successEvent = SaveSuccess(message, exercise, !saveAndNew)
            if (saveAndNew) {
                // Clear the text fields so another exercise can be entered straight away.
                updateViewState {
                    copy(
                        exerciseName = "",
                        exerciseNotes = "",
                        saveSuccessEvent = DataEvent(successEvent),
                    )
                }
            } else {
                updateViewState { copy(saveSuccessEvent = DataEvent(successEvent)) }
            }
        } else {
            // Every failed insert shows the same generic message.
            val message2 = context().getString(R.string.exercise_save_error_unknown)
            updateViewState { copy(saveErrorEvent = DataEvent(message2)) }
        }
    }

    private fun updateExercise(
        validatedValues: ValidatedValues,
        existingExercise: Exercise,
        changeType: ExerciseWeightUnitChangeType?,
    ) {
        // Starts from a new Exercise carrying only the existing id, so the loaded row is updated
        // with the validated values. Fields that applyValues does not set keep the defaults of
        // Exercise() rather than the loaded values.
        val exercise = Exercise().also {
            it.id = existingExercise.id
        }
        applyValues(exercise, validatedValues)
        // Here the DAO returns a Boolean, and it receives the confirmed change type, or null when
        // no unit confirmation was needed.
        val saveResult = ExerciseDao(context()).updateExerciseWithType(exercise, changeType)
        if (saveResult) {
            val message = context().getHtmlString(R.string.exercise_success_updated_message, exercise.name)
            updateViewState {
                copy(
                    saveSuccessEvent = DataEvent(
                        SaveSuccess(
                            message,
                            exercise,
                            true,
                        )
                    )
                )
            }
        } else {
            val string = context().getString(R.string.exercise_save_error_unknown)
            updateViewState { copy(saveErrorEvent = DataEvent(string)) }
        }
    }

    /**
     * With unsaved edits, only a discard confirmation is raised; the DiscardClicked event that
     * follows is what emits the exit.
     */
    private fun onCloseRequested() {
        if (hasChanges()) {
            updateViewState { copy(confirmDiscardChangesEvent = OneShotEvent()) }
        } else {
            updateViewState { copy(exitEvent = OneShotEvent()) }
        }
    }

    /**
     * Uses the same trimmed inputs as saving. A new exercise counts as changed only once the name
     * or notes has non-blank text, so category or type picks alone do not count.
     */
    private fun hasChanges(): Boolean {
        val input = readInputValues()
        val exercise = exerciseToEdit
        return if (exercise == null) {
            isNotBlankString(input.exerciseName) || isNotBlankString(input.exerciseNotes)
        } else {
            // Name and notes are compared with the trimmed input, so a stored value with
            // surrounding spaces reads as changed. A missing category or type also counts as a
            // change through the ?: true branch, for example with a position of -1.
            exercise.name != input.exerciseName ||
                    exercise.notes != input.exerciseNotes ||
                    input.category?.let { exercise.categoryId != it.id } ?: true ||
                    input.exerciseType?.let { exercise.exerciseTypeId != it.id } ?: true
        }
    }

    /**
     * Default types are always free. A non-default type needs supporter status only when newly
     * chosen, so an exercise that already has that type can still be saved by a non-supporter.
     */
    private fun isSupporterRequired(exerciseType: ExerciseType): Boolean {
        return !exerciseType.isDefault && !SupporterUtils.isSupporter(context()) && (exerciseToEdit == null || exerciseToEdit?.exerciseType != exerciseType)
    }

    /**
     * The same rule applies to units: Default is always allowed, and a non-default unit the
     * exercise already uses stays allowed without supporter status.
     */
    private fun isWeightUnitSupporterRequired(exerciseWeightUnit: ExerciseWeightUnit): Boolean {
        return exerciseWeightUnit != ExerciseWeightUnit.Default && !SupporterUtils.isSupporter(context()) && (exerciseToEdit == null || exerciseToEdit?.exerciseWeightUnit != exerciseWeightUnit)
    }

    private fun handleNameChanged(event: ExerciseNameChanged) {
        updateViewState { copy(exerciseName = event.text) }
    }

    private fun handleNotesChanged(event: ExerciseNotesChanged) {
        updateViewState { copy(exerciseNotes = event.text) }
    }

    /**
     * The supporter message and the weight-unit field visibility follow the selected type at once.
     * An out-of-range position hides both.
     */
    private fun handleExerciseTypeSelected(event: ExerciseTypeSelected) {
        val selectedType = currentViewState.exerciseTypes.getOrNull(event.position)
        val isSupporterRequired = selectedType?.let { isSupporterRequired(it) } ?: false
        val isWeightFieldVisible = selectedType?.has(ExerciseField.WEIGHT) ?: false
        updateViewState {
            copy(
                exerciseTypePosition = event.position,
                exerciseTypeSupporterRequiredMessageVisible = isSupporterRequired,
                weightUnitFieldVisible = isWeightFieldVisible,
            )
        }
    }

    /**
     * The position is stored even when out of range; readInputValues later turns that into
     * Default.
     */
    private fun handleWeightUnitSelected(event: ExerciseWeightUnitSelected) {
        val selectedUnit = currentViewState.weightUnits.getOrNull(event.position)
        val isSupporterRequired = selectedUnit?.let { isWeightUnitSupporterRequired(it) } ?: false
        updateViewState {
            copy(
                weightUnitPosition = event.position,
                weightUnitSupporterRequiredMessageVisible = isSupporterRequired
            )
        }
    }

    /**
     * Runs once from init. In Edit mode the exercise is loaded by id directly in the constructor,
     * and every list is built before positions are resolved against it. An id not found in its
     * list resolves to -1, which readInputValues treats as no selection.
     */
    private fun loadInitialState() {
        val exercise = when (val params = params) {
            is Mode.New -> null
            is Mode.Edit -> ExerciseDao(context()).getById(params.exerciseId)
        }
        exerciseToEdit = exercise
        val exerciseName = exercise?.name
        val exerciseNotes = exercise?.notes
        val exerciseTypes = loadExerciseTypes()
        val categories = loadCategories()
        val weightUnits = loadWeightUnits()
        // A new exercise starts with no type selected (-1), so a type must be picked before saving
        // passes validation.
        val exerciseTypeIndex = if (exercise != null) {
            exerciseTypes.indexOfFirst { it.id == exercise.exerciseTypeId }
        } else -1
        // A new exercise preselects the category it was opened from.
        val categoryIndex = when (val params = params) {
            is Mode.New -> params.categoryId
            is Mode.Edit -> exercise?.categoryId
        }?.let { categoryId ->
            categories.indexOfFirst { it.id == categoryId }
        } ?: -1
        // Likewise, no unit is preselected for a new exercise, and -1 later reads as Default.
        val unitIndex = if (exercise != null) {
            weightUnits.indexOfFirst { it.id == exercise.weightUnitId }
        } else -1

        updateViewState {
            copy(
                exerciseName = exerciseName,
                exerciseNotes = exerciseNotes,
                exerciseTypes = exerciseTypes,
                exerciseTypePosition = exerciseTypeIndex,
                categories = categories,
                categoryPosition = categoryIndex,
                weightUnits = weightUnits,
                weightUnitPosition = unitIndex,
            )
        }
    }

    /**
     * Index 0 is always a placeholder Category with id 0 and an empty name, which shifts every
     * real category one position down. Validation rejects it by its id. add is called on the list
     * CategoryDao returns, so that list must be mutable.
     */
    private fun loadCategories(): List<Category> {
        val categories = CategoryDao(context()).all
        categories.add(0, Category(0L, ""))
        return categories
    }

    // Default exercise types first, followed by the rest.
    private fun loadExerciseTypes(): List<ExerciseType> {
        // partition keeps each half in entries order, so entries A(default), B, C(default) become
        // A, C, B.
        return ExerciseType.entries
            .partition { it.isDefault }
            .toList()
            .flatten()
    }

    /**
     * Follows enum declaration order, so spinner positions match indices into entries.
     */
    private fun loadWeightUnits(): List<ExerciseWeightUnit> {
        return ExerciseWeightUnit.entries.toList()
    }
}
