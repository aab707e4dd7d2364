package app.welvabex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.fragment.app.DialogFragment
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.event.WorkoutGraphSettingsUpdatedEvent
import app.ui.adapter.TextSpinnerAdapter
import ui.binding.SpinnerFormBinding
import com.github.talderia.galtavo.util.AppSettings
import com.github.talderia.galtavo.util.InstanceHolder
import com.github.talderia.galtavo.util.ToastUtils

/**
 * The workout graph settings dialog.
 *
 * The currently saved graph type and time period are pre-selected in the form.
 */
class WorkoutGraphSettingsFragment : DialogFragment() {

    /**
     * Assigned at the end of onCreateView; the selection getters read it and throw
     * UninitializedPropertyAccessException if called earlier.
     */
    private lateinit var binding: SpinnerFormBinding

    companion object {

        /**
         * Create a new settings fragment instance.
         */
        fun newInstance(): WorkoutGraphSettingsFragment {
            return WorkoutGraphSettingsFragment()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // dialog is nullable here, so the title is only set when a dialog exists.
        dialog?.setTitle(R.string.welvabex_graph_settings_form_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = SpinnerFormBinding.inflate(inflater, container, false)

        binding.firstSpinner.adapter = createGraphTypeAdapter()
        // When the saved graph type id matches no listed type, the index is -1 and the spinner
        // keeps its initial selection.
        findGraphTypeIndex().let { graphTypeIndex ->
            if (graphTypeIndex > -1) {
                binding.firstSpinner.setSelection(graphTypeIndex)
            }
        }

        binding.secondSpinner.adapter = createTimePeriodAdapter()
        // Same fallback as above: an unknown saved time period value leaves the spinner on its
        // initial selection.
        findTimePeriodIndex().let { timePeriodIndex ->
            if (timePeriodIndex > -1) {
                binding.secondSpinner.setSelection(timePeriodIndex)
            }
        }

        binding.firstButton.setOnClickListener { dismiss() }
        binding.secondButton.setOnClickListener { saveDefaultSettings() }
        binding.thirdButton.setOnClickListener { saveSelectedSettings() }

        // The click handlers read this property, so it must be set before the view is returned.
        this.binding = binding
        return binding.root
    }

    /**
     * Find the graph type index within the graph type list that matches the currently set preference.
     *
     * @return  The index, or -1 if it could not be found.
     */
    @MainThread
    private fun findGraphTypeIndex() =
        AppSettings.getWorkoutGraphSettingsGraphType().let { currentGraphType ->
            WorkoutGraphFragment.getGraphTypes().indexOfFirst {
                // Matches the saved preference against each type's id, so ids must be unique for
                // the right item to be selected.
                it.id == currentGraphType
            }
        }

    /**
     * Find the time period index within the time period list that matches the currently set preference.
     *
     * @return  The index, or -1 if it could not be found.
     */
    @MainThread
    private fun findTimePeriodIndex() =
        AppSettings.getWorkoutGraphSettingsTimePeriod().let { currentTimePeriod ->
            WorkoutGraphTimePeriod.values().indexOfFirst { it.value == currentTimePeriod }
        }

    /**
     * Get the selected time period from <code>binding.secondSpinner</code>.
     *
     * @return  The time period.
     */
    @MainThread
    private fun getSelectedTimePeriod() = binding.secondSpinner.selectedItem as WorkoutGraphTimePeriod

    /**
     * Get the selected workout graph type from <code>binding.firstSpinner</code>.
     *
     * @return  The workout graph type.
     */
    @MainThread
    private fun getSelectedGraphType() = binding.firstSpinner.selectedItem as WorkoutGraphSpinnerItem

    /**
     * Save the default graph type (the first one) and the one month time period in <code>AppSettings</code> and then
     * dismiss the dialog.
     */
    @MainThread
    private fun saveDefaultSettings() {
        // The default is whichever type getGraphTypes lists first; first throws
        // NoSuchElementException if that list is empty.
        val defaultGraphType = WorkoutGraphFragment.getGraphTypes().first().id
        // Stores the numeric value, here 0, rather than the enum name.
        val defaultTimePeriod = WorkoutGraphTimePeriod.ONE_MONTH.value

        AppSettings.setWorkoutGraphSettingsGraphType(defaultGraphType)
        AppSettings.setWorkoutGraphSettingsTimePeriod(defaultTimePeriod)

        // Both settings are written before the event is posted, so listeners read the new values.
        InstanceHolder.getInstance().post(WorkoutGraphSettingsUpdatedEvent())

        ToastUtils.show(requireContext(), R.string.welvabex_graph_settings_default_saved_confirmation)

        dismiss()
    }

    /**
     * Save the selected time period and graph type in <code>AppSettings</code> and then dismiss the dialog.
     */
    @MainThread
    private fun saveSelectedSettings() {
        // The casts assume the adapters set in onCreateView, which hold only these item types.
        val selectedGraphType = getSelectedGraphType()
        val selectedTimePeriod = getSelectedTimePeriod()

        AppSettings.setWorkoutGraphSettingsGraphType(selectedGraphType.id)
        AppSettings.setWorkoutGraphSettingsTimePeriod(selectedTimePeriod.value)

        InstanceHolder.getInstance().post(WorkoutGraphSettingsUpdatedEvent())

        ToastUtils.show(requireContext(), R.string.welvabex_graph_settings_saved_confirmation)

        dismiss()
    }

    /**
     * A spinner adapter for the graph types available.
     *
     * @return  `WorkoutGraphTypeAdapter` containing the workout graph types.
     */
    @MainThread
    private fun createGraphTypeAdapter(): WorkoutGraphTypeAdapter {
        return WorkoutGraphTypeAdapter(requireContext(), WorkoutGraphFragment.createGraphTypeItems(requireContext()))
    }

    /**
     * A spinner adapter for the graph time periods available.
     *
     * @return  `TextSpinnerAdapter` containing the time periods.
     */
    @MainThread
    private fun createTimePeriodAdapter(): TextSpinnerAdapter<WorkoutGraphTimePeriod> {
        return TextSpinnerAdapter(
            requireContext(),
            WorkoutGraphTimePeriod.values().toList()
        ) { timePeriod -> getString(timePeriod.labelResId) }.apply {
            setTextSize(14.0f);
        }
    }

}
