/*
 * Shows a dialog that cannot be cancelled, in which the user picks a light or dark theme and a
 * weight unit system; each tap is written to AppSettings at once. onCreateView inflates the
 * radio-group binding, attaches a handler to each button and pre-checks the buttons from stored
 * settings. The confirm button goes through confirmChange, which lets the dialog close only once a
 * unit system has been stored. Changing the theme recreates the host activity. Confirming casts
 * the host to MainActivity, so the dialog must be shown from that activity.
 */
package app.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.feature.home.MainActivity
import com.github.talderia.galtavo.model.AppTheme
import com.github.talderia.galtavo.util.AppSettings
import com.github.talderia.galtavo.util.DialogSizer
import com.github.talderia.galtavo.util.ToastUtils
import com.github.talderia.galtavo.util.ViewUtils
import ui.binding.RadioGroupBinding

class SettingsFragment : DialogFragment() {

    companion object {

        fun newInstance() = SettingsFragment()

        // The listener classes number the handlers in onCreateView's order: first and second the
        // themes, third and fourth the unit choices, fifth the confirm button.
        @JvmStatic
        fun onDialogButtonClick(host: SettingsFragment, view: View) = host.applyTheme(AppTheme.Light)

        @JvmStatic
        fun onEditToggleClick(host: SettingsFragment, view: View) = host.applyTheme(AppTheme.Dark)

        @JvmStatic
        fun onAddClick(host: SettingsFragment, view: View) = host.setWeightUnitsEnabled(true)

        @JvmStatic
        fun onEditClick(host: SettingsFragment, view: View) = host.setWeightUnitsEnabled(false)

        @JvmStatic
        fun onDoneAction(host: SettingsFragment, binding: RadioGroupBinding, view: View) = host.confirmChange(binding)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Back press and outside taps cannot dismiss the dialog, so the only way out is
        // confirmChange, which in turn requires a stored unit system.
        isCancelable = false

        val dialog = getDialog()
        // getDialog() is null when the fragment is not shown as a dialog; the title and sizing are
        // then skipped.
        if (dialog != null) {
            dialog.setTitle(R.string.action_bar_settings)

            // Apply dialog size
            DialogSizer.forDialog(dialog)
                .useMinWidth()
                .applySize()
        }
    }

    /**
     * Acts as the gate for leaving the dialog: with no unit system stored, it shows a toast and
     * animates the second radio group instead of closing.
     */
    private fun confirmChange(binding: RadioGroupBinding) {
        if (!AppSettings.hasUnitSystem()) {
            ToastUtils.showToast(context, R.string.select_weight_units)
            ViewUtils.startViewAnimation(binding.secondRadioGroup)
        } else {
            // The initial-load flag is written before MainActivity is told that setup is complete.
            AppSettings.setTrainingLogInitialLoad(false)
            (requireActivity() as MainActivity).onInitialSetupComplete()
            dismiss()
        }
    }

    private fun applyTheme(theme: AppTheme) {
        // When the tapped theme is already active, nothing happens, so tapping the checked button
        // does not recreate the activity needlessly.
        if (AppSettings.getAppTheme() !== theme) {
            AppSettings.setAppTheme(theme)
            requireActivity().recreate()
        }
    }

    /**
     * The flag is stored as given. onCreateView checks the third button when isUnitSystemMetric is
     * true, so true pairs with the third button.
     */
    private fun setWeightUnitsEnabled(enabled: Boolean) {
        AppSettings.setUnitSystem(enabled)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RadioGroupBinding.inflate(inflater, container, false)

        binding.firstRadioButton.setOnClickListener { applyTheme(AppTheme.Light) }
        binding.secondRadioButton.setOnClickListener { applyTheme(AppTheme.Dark) }

        // For any other stored theme, both theme buttons are left unchecked.
        when (AppSettings.getAppTheme()) {
            AppTheme.Light -> binding.firstRadioButton.isChecked = true
            AppTheme.Dark -> binding.secondRadioButton.isChecked = true
            else -> {}
        }

        binding.thirdRadioButton.setOnClickListener { setWeightUnitsEnabled(true) }
        binding.fourthRadioButton.setOnClickListener { setWeightUnitsEnabled(false) }

        // On first run no unit is stored, so neither unit button is checked and confirmChange
        // blocks until one is tapped.
        if (AppSettings.hasUnitSystem()) {
            if (AppSettings.isUnitSystemMetric()) {
                binding.thirdRadioButton.isChecked = true
            } else {
                binding.fourthRadioButton.isChecked = true
            }
        }

        // The binding is captured so that confirmChange can animate its second radio group on
        // failure.
        binding.firstButton.setOnClickListener { confirmChange(binding) }

        return binding.root
    }
}
