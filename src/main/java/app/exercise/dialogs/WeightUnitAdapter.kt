/*
 * Spinner adapter for exercise weight units whose labels are built from string resources. The
 * Default entry names the unit returned by WeightConverter.getDefaultWeightUnit. Drop-down rows
 * show a supporter badge on Metric and Imperial when the user is not a supporter, and never on
 * Default.
 */
package app.exercise.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.adapter.TextSpinnerAdapter
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.ExerciseWeightUnit
import com.github.talderia.galtavo.util.SupporterUtils
import com.github.talderia.galtavo.util.WeightConverter
import ui.binding.CheckedItemBinding

class WeightUnitAdapter(context: Context, weightUnits: List<ExerciseWeightUnit>) : TextSpinnerAdapter<ExerciseWeightUnit>(
    context,
    weightUnits
) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Read once at construction, so the badge decision only changes when a new adapter is built.
     */
    private val isSupporter = SupporterUtils.isSupporter(context)

    init {
        setLabelProvider { weightUnit -> getUnitLabel(weightUnit) }
    }

    private fun getUnitLabel(weightUnit: ExerciseWeightUnit): String {
        return when (weightUnit) {
            ExerciseWeightUnit.Default -> {
                // Looked up on each call rather than cached, and its short form is inserted into
                // the exercise_unit_default string.
                val defaultUnitLabel = WeightConverter.getDefaultWeightUnit().shortString(context)
                context.getString(R.string.exercise_unit_default, defaultUnitLabel)
            }
            ExerciseWeightUnit.Metric -> context.getString(R.string.exercise_unit_metric)
            ExerciseWeightUnit.Imperial -> context.getString(R.string.exercise_unit_imperial)
        }
    }

    private fun isSupporterShown(unit: ExerciseWeightUnit): Boolean {
        return when (unit) {
            ExerciseWeightUnit.Default -> false
            ExerciseWeightUnit.Metric,
            ExerciseWeightUnit.Imperial -> !isSupporter
        }
    }

    // Drop-down rows carry the supporter badge
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val type = getItem(position)

        // Inflated fresh for each row; convertView is ignored.
        val binding = CheckedItemBinding.inflate(inflater, parent, false)
        binding.checkedTextView.text = getUnitLabel(type)
        binding.roundedContainer.root.visibility =
            if (isSupporterShown(type)) View.VISIBLE else View.GONE

        return binding.root
    }
}
