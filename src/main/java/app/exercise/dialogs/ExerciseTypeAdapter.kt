/*
 * Spinner adapter for exercise types whose labels all come from ExerciseTypeLabels.describeFields.
 * Drop-down rows are split into default and advanced sections by comparing each item's isDefault
 * flag with the one before it. A header appears at every change of kind, so a list that alternates
 * kinds repeats headers. Non-default types show a supporter badge unless the user is a supporter.
 */
package app.exercise.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.adapter.TextSpinnerAdapter
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.ExerciseType
import com.github.talderia.galtavo.util.SupporterUtils
import ui.binding.TextCheckRowBinding

class ExerciseTypeAdapter(context: Context, list: List<ExerciseType>) : TextSpinnerAdapter<ExerciseType>(context,
    list) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Read once when the adapter is built, so a later change in supporter status only shows in a
     * new adapter.
     */
    private val isSupporter = SupporterUtils.isSupporter(context)

    init {
        setLabelProvider { exerciseType -> getTypeLabel(exerciseType) }
    }

    private fun getHeaderTitle(position: Int): String {
        return when {
            getItem(position).isDefault -> context.getString(R.string.exercise_type_header_default)
            else -> context.getString(R.string.exercise_type_header_advanced)
        }
    }

    private fun getTypeLabel(exerciseType: ExerciseType): String {
        return ExerciseTypeLabels.describeFields(context, exerciseType)
    }

    // A header is shown on the first row and wherever the list moves between default and advanced types
    private fun isSeparatorNeeded(position: Int): Boolean {
        // The position == 0 test short-circuits before getItem(position - 1) could ask for index
        // -1. For flags default, default, advanced, headers appear at positions 0 and 2.
        return position == 0 || getItem(position).isDefault != getItem(position - 1).isDefault
    }

    private fun isSupporterShown(type: ExerciseType): Boolean {
        return !type.isDefault && !isSupporter
    }

    // Drop-down rows carry the section headers and the supporter badge
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val type = getItem(position)

        // A new binding is inflated for every row and convertView is never reused, so each row
        // starts from the layout's own visibilities before they are set below.
        val binding = TextCheckRowBinding.inflate(inflater, parent, false)
        binding.checkedTextView.text = getTypeLabel(type)
        binding.roundedContainer.root.visibility = if (isSupporterShown(type)) View.VISIBLE else View.GONE

        if (isSeparatorNeeded(position)) {
            binding.textView.text = getHeaderTitle(position)
            binding.textView.visibility = View.VISIBLE
        } else {
            binding.textView.visibility = View.GONE
        }

        return binding.root
    }
}
