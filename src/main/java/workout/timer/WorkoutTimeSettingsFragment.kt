/*
 * Shows a dialog with two checkable rows that flip the stored workout timer auto-start and
 * auto-stop settings. It also has a warning banner, which is shown while auto-stop is on but
 * marking sets complete is off. Tapping the banner opens the app settings screen. Because onResume
 * checks the banner again, coming back from that screen hides or shows it to match the current
 * settings. The bottom button just closes the dialog.
 */
package workout.timer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.feature.common.viewgroup.CheckableLinearLayoutWithCheckableChildren
import com.github.talderia.galtavo.util.AppSettings
import com.github.talderia.galtavo.util.DialogSizer
import com.github.talderia.galtavo.util.IntentFactory
import ui.binding.CheckableFormBinding

class WorkoutTimeSettingsFragment : DialogFragment() {

    /**
     * Set at the end of onCreateView, before onResume or any click can use it through
     * updateMarkSetsWarning.
     */
    private lateinit var binding: CheckableFormBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This local value hides the field until it is copied into it below.
        val binding = CheckableFormBinding.inflate(LayoutInflater.from(requireContext()))

        binding.firstCheckable.apply {
            isChecked = AppSettings.isWorkoutTimeAutoStartEnabled()
            setOnClickListener { toggleTimerEnabled(this) }
        }
        binding.secondCheckable.apply {
            isChecked = AppSettings.isWorkoutTimeAutoStopEnabled()
            // This row flips the auto-stop setting and then checks the warning banner again.
            setOnClickListener { toggleMarkSetsComplete(this) }
        }
        binding.errorBanner.setOnClickListener { openSettings() }
        binding.button.setOnClickListener { dismiss() }

        this.binding = binding
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        updateMarkSetsWarning()
    }

    /**
     * The dialog exists by this point, so its title and minimum-width sizing can be set here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.apply {
            setTitle(R.string.workout_timer_settings_title)
            DialogSizer.forDialog(this)
                .useMinWidth()
                .applySize()
        }
    }

    private fun toggleTimerEnabled(checkableView: CheckableLinearLayoutWithCheckableChildren) {
        // The new value is the opposite of the stored setting, not of the view's state, so the
        // checkmark always matches what was saved.
        val isChecked = !AppSettings.isWorkoutTimeAutoStartEnabled()
        AppSettings.setWorkoutTimeAutoStartEnabled(isChecked)
        checkableView.isChecked = isChecked
    }

    private fun toggleMarkSetsComplete(checkableView: CheckableLinearLayoutWithCheckableChildren) {
        val isChecked = !AppSettings.isWorkoutTimeAutoStopEnabled()
        AppSettings.setWorkoutTimeAutoStopEnabled(isChecked)
        checkableView.isChecked = isChecked
        updateMarkSetsWarning()
    }

    private fun openSettings() {
        startActivity(IntentFactory.createSettingsIntent(requireContext()))
    }

    private fun updateMarkSetsWarning() {
            // The banner is shown only when auto-stop is on and marking sets complete is off.
            binding.errorBanner.visibility = if (AppSettings.isWorkoutTimeAutoStopEnabled() && !AppSettings.isMarkSetsComplete()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    companion object {

        /**
         * @return a new instance of the [WorkoutTimeSettingsFragment].
         */
        fun newInstance(): WorkoutTimeSettingsFragment {
            return WorkoutTimeSettingsFragment()
        }
    }
}
