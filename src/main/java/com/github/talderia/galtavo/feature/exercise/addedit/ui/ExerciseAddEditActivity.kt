/*
 * Lets the user create or change an exercise. Every input goes to ExerciseAddEditViewModel as an
 * ExerciseAddEditEvent, and the form is redrawn from each ExerciseAddEditViewState the view model
 * publishes. The companion builds the intents, and the view model reads their extras because they
 * serve as its default saved-state arguments. render compares each state with the last one shown,
 * so the user's own input echoed back does not reset fields or spinners. One-off events in the
 * state turn into toasts, dialogs, a result or finish, and dialog replies, back presses and newly
 * created categories return through the same event path.
 */
package com.github.talderia.galtavo.feature.exercise.addedit.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import app.category.editor.CategoryEditorFragment
import app.exercise.dialogs.CategoryAdapter
import app.exercise.dialogs.ExerciseTypeAdapter
import app.exercise.dialogs.ExerciseTypeChangeDialog
import app.exercise.dialogs.WeightUnitAdapter
import app.exercise.dialogs.WeightUnitChangeDialogFragment
import app.exercise2.ExerciseAddEditEvent
import app.exercise2.ExerciseAddEditViewModel
import app.exercise2.ExerciseAddEditViewModel.ValidationResult.Error
import app.exercise2.ExerciseAddEditViewState
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.ExerciseWeightUnitChangeType
import com.github.talderia.galtavo.model.event.CategoryCreatedEvent
import com.github.talderia.galtavo.util.InstanceHolder
import com.github.talderia.galtavo.util.SimpleItemSelectedListener
import com.github.talderia.galtavo.util.SimpleTextWatcher
import com.github.talderia.galtavo.util.ToastUtils
import com.squareup.otto.Subscribe
import kotlinx.parcelize.Parcelize

/**
 * Screen that adds a new exercise or edits one: name, notes, type, category and weight unit. The
 * state lives in [ExerciseAddEditViewModel]; this screen shows it and passes the user's input on.
 */
class ExerciseAddEditActivity : FragmentActivity() {

    /**
     * What the screen was opened for; handed to the view model under "params".
     */
    sealed class Mode : Parcelable {
        @Parcelize
        data class New(val categoryId: Long?) : Mode()

        @Parcelize
        data class Edit(val exerciseId: Long) : Mode()
    }

    companion object {
        private const val KEY_PARAMS = "params"
        private const val KEY_ALLOW_SAVE_AND_NEW = "allow_save_and_new"
        /**
         * applyWeightUnitChange uses this tag to find the shown weight-unit dialog again.
         */
        private const val TAG_WEIGHT_UNIT_CHANGE = "weight_unit_change_dialog_fragment"
        private const val TAG_CATEGORY_EDITOR = "category_add_edit_dialog_fragment"

        /**
         * A new exercise, in the given category when its id is above 0. Save and new is offered
         * only when [allowSaveAndNew] is set; pickers that wait for one exercise leave it off.
         */
        @JvmStatic
        fun createIntent(context: Context, categoryId: Long, allowSaveAndNew: Boolean): Intent {
            // An id of 0 or below becomes null, so createIntent(context, 0, true) opens with no
            // category chosen.
            return Intent(context, ExerciseAddEditActivity::class.java)
                    .putExtra(KEY_PARAMS, Mode.New(if (categoryId > 0) categoryId else null))
                    .putExtra(KEY_ALLOW_SAVE_AND_NEW, allowSaveAndNew)
        }

        @JvmStatic
        fun createEditIntent(context: Context, exerciseId: Long): Intent {
            // No save-and-new extra is set, so getBooleanExtra falls back to false and that button
            // stays hidden while editing.
            return Intent(context, ExerciseAddEditActivity::class.java)
                    .putExtra(KEY_PARAMS, Mode.Edit(exerciseId))
        }
    }

    private lateinit var viewModel: ExerciseAddEditViewModel

    private lateinit var nameInput: EditText
    private lateinit var notesInput: EditText
    private lateinit var typeSpinner: Spinner
    private lateinit var categorySpinner: Spinner
    private lateinit var weightUnitSpinner: Spinner
    private lateinit var typeSupporterMessage: View
    private lateinit var weightUnitContainer: View
    private lateinit var weightUnitSupporterMessage: View

    /**
     * Last state passed to render, or null before the first one; render compares against it to
     * skip rebuilding adapters.
     */
    private var shownState: ExerciseAddEditViewState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exercise_add_edit)

        // A missing extra or a New mode gives the add title; only Edit gives the edit title.
        val isEdit = intent.getParcelableExtra<Mode>(KEY_PARAMS) is Mode.Edit
        setTitle(if (isEdit) R.string.exercise_edit_title else R.string.exercise_add_title)

        // The !! throws a NullPointerException at creation if the layout lacks one of these ids.
        nameInput = findViewById<EditText>(R.id.exercise_name_input)!!
        notesInput = findViewById<EditText>(R.id.exercise_notes_input)!!
        typeSpinner = findViewById<Spinner>(R.id.exercise_type_spinner)!!
        categorySpinner = findViewById<Spinner>(R.id.exercise_category_spinner)!!
        weightUnitSpinner = findViewById<Spinner>(R.id.exercise_weight_unit_spinner)!!
        typeSupporterMessage = findViewById<View>(R.id.exercise_type_supporter_message)!!
        weightUnitContainer = findViewById<View>(R.id.exercise_weight_unit_container)!!
        weightUnitSupporterMessage = findViewById<View>(R.id.exercise_weight_unit_supporter_message)!!

        val saveAndNewButton = findViewById<Button>(R.id.save_and_new_button)!!
        saveAndNewButton.visibility =
                if (intent.getBooleanExtra(KEY_ALLOW_SAVE_AND_NEW, false)) View.VISIBLE else View.GONE
        saveAndNewButton.setOnClickListener { viewModel.onEvent(ExerciseAddEditEvent.SaveAndNewClicked) }
        findViewById<View>(R.id.save_button)!!.setOnClickListener { viewModel.onEvent(ExerciseAddEditEvent.SaveClicked) }
        findViewById<View>(R.id.add_category_button)!!.setOnClickListener {
            CategoryEditorFragment.newInstance().show(supportFragmentManager, TAG_CATEGORY_EDITOR)
        }

        // The lambdas read the lateinit viewModel when they fire, not when they are attached; it
        // is assigned further down in this method.
        nameInput.addTextChangedListener(textListener { viewModel.onEvent(ExerciseAddEditEvent.ExerciseNameChanged(it)) })
        notesInput.addTextChangedListener(textListener { viewModel.onEvent(ExerciseAddEditEvent.ExerciseNotesChanged(it)) })
        typeSpinner.onItemSelectedListener = selectionListener { viewModel.onEvent(ExerciseAddEditEvent.ExerciseTypeSelected(it)) }
        categorySpinner.onItemSelectedListener = selectionListener { viewModel.onEvent(ExerciseAddEditEvent.ExerciseCategorySelected(it)) }
        weightUnitSpinner.onItemSelectedListener = selectionListener { viewModel.onEvent(ExerciseAddEditEvent.ExerciseWeightUnitSelected(it)) }

        // Passing intent.extras as default arguments puts "params" and "allow_save_and_new" into
        // the view model's SavedStateHandle. ViewModelProvider returns the same instance after a
        // configuration change.
        val factory = SavedStateViewModelFactory(application, this, intent.extras)
        viewModel = ViewModelProvider(this, factory).get(ExerciseAddEditViewModel::class.java)
        // With this activity as lifecycle owner, states arrive only while the screen is started,
        // and the observer is dropped on destroy.
        viewModel.getViewState().observe(this) { render(it) }
    }

    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so onCategoryCreatedEvent only hears events while
        // the screen is started.
        InstanceHolder.getInstance().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only once, so supporter status is checked again each time the
        // screen returns to the front.
        viewModel.onEvent(ExerciseAddEditEvent.RefreshSupporterStatus)
    }

    override fun onStop() {
        super.onStop()
        InstanceHolder.getInstance().unregister(this)
    }

    @Deprecated("Back goes through the view model, which asks before discarding changes")
    override fun onBackPressed() {
        // super is not called, so back never closes the screen directly; finish is called only
        // from render.
        viewModel.onEvent(ExerciseAddEditEvent.BackPressed)
    }

    /**
     * A category made with the add button is selected straight away.
     */
    @Subscribe
    fun onCategoryCreatedEvent(event: CategoryCreatedEvent) {
        viewModel.onEvent(ExerciseAddEditEvent.CategoryCreated(event.category.id))
    }

    /**
     * Called by [WeightUnitChangeDialogFragment] with the user's choice: convert the logged
     * weights to the new unit, or only relabel them.
     */
    fun applyWeightUnitChange(changeType: ExerciseWeightUnitChangeType) {
        (supportFragmentManager.findFragmentByTag(TAG_WEIGHT_UNIT_CHANGE) as? WeightUnitChangeDialogFragment)?.dismiss()
        // When no dialog with that tag is found, the as? cast gives null and only this event is
        // sent.
        viewModel.onEvent(ExerciseAddEditEvent.ChangeExerciseWeightUnitConfirmed(changeType))
    }

    private fun render(state: ExerciseAddEditViewState) {
        val previous = shownState
        shownState = state

        // Text is set only when it differs, because setText would fire the watcher, echo the value
        // back as an event and move the cursor. If the user types "Squat" and the state holds
        // "Squat", nothing is touched.
        setTextIfChanged(nameInput, state.exerciseName)
        setTextIfChanged(notesInput, state.exerciseNotes)

        // A new adapter is made only when the list itself changed, since swapping adapters resets
        // the spinner's selection.
        if (previous == null || previous.exerciseTypes != state.exerciseTypes) {
            typeSpinner.adapter = ExerciseTypeAdapter(this, state.exerciseTypes)
        }
        if (previous == null || previous.categories != state.categories) {
            categorySpinner.adapter = CategoryAdapter(this, state.categories)
        }
        if (previous == null || previous.weightUnits != state.weightUnits) {
            weightUnitSpinner.adapter = WeightUnitAdapter(this, state.weightUnits)
        }
        // Applied after any adapter swap, so the positions index into the current lists.
        selectIfChanged(typeSpinner, state.exerciseTypePosition)
        selectIfChanged(categorySpinner, state.categoryPosition)
        selectIfChanged(weightUnitSpinner, state.weightUnitPosition)

        typeSupporterMessage.visibility = visibleIf(state.exerciseTypeSupporterRequiredMessageVisible)
        weightUnitContainer.visibility = visibleIf(state.weightUnitFieldVisible)
        weightUnitSupporterMessage.visibility = visibleIf(state.weightUnitSupporterRequiredMessageVisible)

        state.validationErrorEvent?.handleIfNotHandled { showValidationError(it) }
        state.saveErrorEvent?.handleIfNotHandled { ToastUtils.show(this, it) }
        state.saveSuccessEvent?.handleIfNotHandled { success ->
            ToastUtils.show(this, success.message)
            // The result is set even when shouldExit is false, as with save and new. If the screen
            // closes later, the caller still gets RESULT_OK with the last saved exercise.
            setResult(Activity.RESULT_OK, Intent().putExtra("exercise", success.exercise))
            if (success.shouldExit) {
                finish()
            }
        }
        state.confirmDiscardChangesEvent?.handle { showDiscardDialog() }
        state.exitEvent?.handle { finish() }
    }

    private fun showValidationError(error: Error) {
        // Confirmation errors open a dialog whose answer comes back as an event; the other errors
        // only show a toast.
        when (error) {
            is Error.FieldError -> ToastUtils.show(this, error.message)
            is Error.ExerciseTypeSupporterRequiredError -> ToastUtils.show(this, R.string.exercise_type_supporter_required)
            is Error.WeightUnitSupporterRequiredError -> ToastUtils.show(this, R.string.exercise_weight_unit_supporter_required)
            is Error.ExerciseTypeChangeConfirmationRequiredError ->
                ExerciseTypeChangeDialog.showChangeTypeDialog(this, error.currentExerciseType, error.newExerciseType) {
                    viewModel.onEvent(ExerciseAddEditEvent.ExerciseTypeChangeConfirmed)
                }
            is Error.WeightUnitChangeConfirmationRequiredError ->
                WeightUnitChangeDialogFragment.newInstance(error).show(supportFragmentManager, TAG_WEIGHT_UNIT_CHANGE)
        }
    }

    private fun showDiscardDialog() {
        // The discard button only sends DiscardClicked, and keep editing just closes the dialog;
        // nothing here finishes the screen.
        AlertDialog.Builder(this)
                .setTitle(R.string.dialog_discard_changes_title)
                .setMessage(R.string.dialog_discard_changes_text)
                .setPositiveButton(R.string.dialog_button_keep_editing, null)
                .setNegativeButton(R.string.dialog_button_discard) { _, _ -> viewModel.onEvent(ExerciseAddEditEvent.DiscardClicked) }
                .create()
                .show()
    }

    private fun setTextIfChanged(input: EditText, text: CharSequence?) {
        val newText = text?.toString() ?: ""
        if (input.text.toString() != newText) {
            input.setText(newText)
        }
    }

    private fun selectIfChanged(spinner: Spinner, position: Int) {
        // Positions outside the adapter, such as -1, or 5 with three items, are ignored, and an
        // already selected position is left alone.
        if (position >= 0 && position < spinner.count && spinner.selectedItemPosition != position) {
            spinner.setSelection(position)
        }
    }

    private fun visibleIf(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

    private fun textListener(onChanged: (CharSequence?) -> Unit) = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            // Converted to a String because the Editable is the field's live, mutable text buffer.
            onChanged(s?.toString())
        }
    }

    private fun selectionListener(onSelected: (Int) -> Unit) = object : SimpleItemSelectedListener() {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            onSelected(position)
        }
    }
}
