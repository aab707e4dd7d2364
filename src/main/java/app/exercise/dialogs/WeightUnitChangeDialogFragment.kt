/*
 * Asks how an exercise's recorded weight should be treated when its weight unit changes, offering
 * two radio choices and passing the chosen ExerciseWeightUnitChangeType to
 * ExerciseAddEditActivity. All data comes from the WeightUnitChangeConfirmationRequiredError
 * stored by newInstance and read back in onCreate. The message getters therefore need onCreate to
 * have run first. Each option shows the last weight, kept in kilograms, once in the current unit
 * and once in the new unit.
 */
package app.exercise.dialogs

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.exercise2.ExerciseAddEditViewModel.ValidationResult.Error.WeightUnitChangeConfirmationRequiredError
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.feature.exercise.addedit.ui.ExerciseAddEditActivity
import com.github.talderia.galtavo.model.ExerciseWeightUnitChangeType
import com.github.talderia.galtavo.model.WeightUnit
import com.github.talderia.galtavo.util.ToastUtils
import com.github.talderia.galtavo.util.WeightConverter
import extensions.getParcelableOrThrow
import com.github.talderia.galtavo.util.SpanBuilder
import ui.binding.RadioOptionsBinding

// Dialog fragment to ask the user if they want to convert previously entered values when changing units, or just set
// the unit while keeping the values the same
class WeightUnitChangeDialogFragment : DialogFragment() {

    companion object {

        private const val KEY_VALIDATION_ERROR = "validation_error"

        /**
         * The error travels as a Parcelable in the arguments bundle, which the fragment framework
         * keeps across recreation.
         */
        fun newInstance(validationError: WeightUnitChangeConfirmationRequiredError): WeightUnitChangeDialogFragment {
            return WeightUnitChangeDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_VALIDATION_ERROR, validationError)
                }
            }
        }
    }

    /**
     * Set in onCreateView; selectedChangeType and selectChangeType read it, so they only work once
     * the view exists.
     */
    private lateinit var binding: RadioOptionsBinding

    private lateinit var validationError: WeightUnitChangeConfirmationRequiredError

    /**
     * Formats one converted number twice. A weight that converts to 100.0 in the current unit
     * yields "100.0" with the current short unit, then "100.0" with the new short unit.
     */
    private val convertValuesMessage: String
        get() {
            val convertedValue = WeightConverter.fromKilograms(
                validationError.lastMetricWeight,
                validationError.currentWeightUnit
            )
            val currentValueText = formatWeight(convertedValue, validationError.currentWeightUnit)
            val newValueText = formatWeight(convertedValue, validationError.newWeightUnit)

            return getString(R.string.exercise_unit_change_confirmation_message, currentValueText, newValueText)
        }

    /**
     * Converts the kilogram weight separately into each unit, so the second text carries the
     * number expressed in the new unit.
     */
    private val changeUnitMessage: String
        get() {
            val currentValueText = formatWeight(
                WeightConverter.fromKilograms(validationError.lastMetricWeight, validationError.currentWeightUnit),
                validationError.currentWeightUnit
            )
            val convertedValue = WeightConverter.fromKilograms(
                validationError.lastMetricWeight,
                validationError.newWeightUnit
            )
            val newValueText = formatWeight(convertedValue, validationError.newWeightUnit)

            return getString(R.string.exercise_unit_change_confirmation_message, currentValueText, newValueText)
        }

    private val unitsMessage: String
        get() {
            // Each unit is rendered as its long name followed by its short form in parentheses.
            val translatedCurrentUnit = validationError.currentWeightUnit.longString(requireContext()) +
                    " (" + validationError.currentWeightUnit.shortString(requireContext()) + ")"
            val translatedNewUnit = validationError.newWeightUnit.longString(requireContext()) +
                    " (" + validationError.newWeightUnit.shortString(requireContext()) + ")"

            return getString(
                R.string.exercise_unit_change_confirmation_units_message,
                validationError.exerciseName,
                translatedCurrentUnit,
                translatedNewUnit
            )
        }

    /**
     * Option two is tested first; null means neither radio is checked yet.
     */
    private val selectedChangeType: ExerciseWeightUnitChangeType?
        get() = when {
            binding.optionTwoRadio.isChecked -> ExerciseWeightUnitChangeType.ConvertValues
            binding.optionOneRadio.isChecked -> ExerciseWeightUnitChangeType.ChangeUnit
            else -> null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val requiredArguments = requireArguments()
        // Everything below reads validationError, so it has to be set here before onCreateView.
        validationError = requiredArguments.getParcelableOrThrow(KEY_VALIDATION_ERROR)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RadioOptionsBinding.inflate(inflater, container, false)

        binding.run {
            descriptionText.setHtmlText(unitsMessage)
            optionTwoText.text = changeUnitMessage
            optionOneText.text = convertValuesMessage

            optionTwoLayout.setOnClickListener { selectChangeType(ExerciseWeightUnitChangeType.ConvertValues) }
            optionOneLayout.setOnClickListener { selectChangeType(ExerciseWeightUnitChangeType.ChangeUnit) }
            // Cancelling only dismisses; nothing is reported to the activity.
            first_button.setOnClickListener { dismiss() }
            second_button.setOnClickListener { confirmSelection() }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ?. call skips the title when no dialog has been created.
        dialog?.setTitle(R.string.exercise_unit_change_confirmation_title)
    }

    /**
     * Uses Double.toString, so 100.0 is shown as "100.0", not "100".
     */
    private fun formatWeight(value: Double, unit: WeightUnit): SpannableStringBuilder {
        return SpanBuilder()
            .append(value.toString())
            .append(" ")
            .append(unit.shortString(requireContext()))
            .build()
    }

    private fun confirmSelection() {
        val selectedChangeType = selectedChangeType

        // With nothing selected, a toast asks for a choice and the dialog stays open. Otherwise
        // the host must be an ExerciseAddEditActivity or the cast throws.
        if (selectedChangeType != null) {
            (requireActivity() as ExerciseAddEditActivity).applyWeightUnitChange(selectedChangeType)
        } else {
            ToastUtils.show(requireContext(), R.string.exercise_unit_change_confirmation_select_required)
        }
    }

    private fun selectChangeType(changeType: ExerciseWeightUnitChangeType) {
        // Both radios are set by hand as a pair, so exactly one stays checked after a row is
        // tapped.
        when (changeType) {
            ExerciseWeightUnitChangeType.ConvertValues -> {
                binding.optionTwoRadio.isChecked = true
                binding.optionOneRadio.isChecked = false
            }
            ExerciseWeightUnitChangeType.ChangeUnit -> {
                binding.optionOneRadio.isChecked = true
                binding.optionTwoRadio.isChecked = false
            }
        }
    }
}
