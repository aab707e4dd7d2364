/*
 * Shows a dialog with two spinners for choosing the home screen set limit, a type and a number,
 * both prefilled from AppSettings. onCreateView builds each spinner's adapter and starting
 * position through SpinnerAdapterState and then wires three buttons: close, reset after a yes/no
 * confirmation, and save. Saving reads the spinners' selected items back into a HomeScreenSetLimit
 * and stores it before dismissing. Reset stores the default limit instead.
 */
package app.ralrelor

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.adapter.TextSpinnerAdapter
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.model.HomeScreenSetLimit
import com.github.talderia.galtavo.util.AppSettings
import ui.binding.SpinnerPairBinding

class SetLimitDialogFragment : DialogFragment() {

    private lateinit var binding: SpinnerPairBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is assigned here and read later by saveHomeScreenLimit, so saving depends on
        // this view having been created.
        binding = SpinnerPairBinding.inflate(inflater, container, false)

        // The stored limit drives both spinners, so the dialog opens showing whatever is currently
        // saved.
        AppSettings.getHomeScreenSetLimit().let { limit ->

            createTypeSpinnerState(limit).let { state ->
                binding.firstSpinner.adapter = state.adapter
                binding.firstSpinner.setSelection(state.position)
            }

            createValueSpinnerState(limit).let { state ->
                binding.secondSpinner.adapter = state.adapter
                binding.secondSpinner.setSelection(state.position)
            }
        }

        // Closing this way leaves AppSettings unchanged; only the save and reset paths write.
        binding.firstButton.setOnClickListener { dismiss() }
        binding.secondButton.setOnClickListener { showResetDialog() }
        binding.thirdButton.setOnClickListener { saveHomeScreenLimit() }

        return binding.root
    }

    /**
     * Lists every Type constant in declaration order and finds the stored type's index, so the
     * selected position points at the element the adapter shows there.
     */
    private fun createTypeSpinnerState(limit: HomeScreenSetLimit): SpinnerAdapterState<HomeScreenSetLimit.Type> {
        val types = HomeScreenSetLimit.Type.values().toList()
        val adapter = TextSpinnerAdapter(requireContext(), types) { typeLabelFor(it) }
        val position = types.indexOfFirst { it == limit.type }
        return SpinnerAdapterState(adapter, position)
    }

    /**
     * Offers each integer of VALUE_RANGE; if the range were 1..5 and the stored value 3, the list
     * would be [1, 2, 3, 4, 5] and the position 2.
     */
    private fun createValueSpinnerState(limit: HomeScreenSetLimit): SpinnerAdapterState<Int> {
        val values = HomeScreenSetLimit.VALUE_RANGE.toList()
        val adapter = TextSpinnerAdapter(requireContext(), values) { formatInteger(it) }
        val position = values.indexOfFirst { it == limit.value }
        return SpinnerAdapterState(adapter, position)
    }

    /**
     * The when is used as an expression over the enum, so a new Type constant will not compile
     * until it gets a label here.
     */
    private fun typeLabelFor(type: HomeScreenSetLimit.Type): String {
        return when (type) {
            HomeScreenSetLimit.Type.First -> getString(R.string.home_screen_limit_first)
            HomeScreenSetLimit.Type.Last -> getString(R.string.home_screen_limit_last)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The safe call matters because dialog is null when the fragment is not shown as a dialog.
        dialog?.setTitle(R.string.home_screen_limit)
    }

    /**
     * Only the positive button resets; the negative button passes null, so it just closes the
     * confirmation and leaves this dialog open.
     */
    private fun showResetDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.reset_to_default)
            .setMessage(R.string.reset_default_set_limit_description)
            .setPositiveButton(R.string.yes) { _, _ -> resetToDefault() }
            .setNegativeButton(R.string.no, null)
            .create()
            .show()
    }

    private fun saveHomeScreenLimit() {
        // The casts rely on the adapters having been built from Type values and Ints; the saved
        // limit is whatever both spinners show at the moment of the click.
        val type = binding.firstSpinner.selectedItem as HomeScreenSetLimit.Type
        val value = binding.secondSpinner.selectedItem as Int
        val limit = HomeScreenSetLimit(type, value)

        AppSettings.setHomeScreenSetLimit(limit)
        dismiss()
    }

    private fun resetToDefault() {
        // Writes defaultSetLimit without updating the spinners, because the dialog is dismissed
        // right after.
        AppSettings.setHomeScreenSetLimit(HomeScreenSetLimit.defaultSetLimit)
        dismiss()
    }

    // A spinner's adapter together with the position to select initially
    private data class SpinnerAdapterState<T>(
        val adapter: TextSpinnerAdapter<T>,
        val position: Int
    )

    /**
     * Static entry points that take the fragment as an argument and forward to the same private
     * handlers the buttons call.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SetLimitDialogFragment {
            return SetLimitDialogFragment()
        }

        @JvmStatic
        fun onDismissClick(fragment: SetLimitDialogFragment, view: View) = fragment.dismiss()

        @JvmStatic
        fun onResetClick(fragment: SetLimitDialogFragment, view: View) = fragment.showResetDialog()

        @JvmStatic
        fun onSaveClick(fragment: SetLimitDialogFragment, view: View) = fragment.saveHomeScreenLimit()

        @JvmStatic
        fun onResetConfirm(fragment: SetLimitDialogFragment, dialog: DialogInterface, which: Int) = fragment.resetToDefault()

        /**
         * Produces the value spinner labels; Kotlin's toString on a null Int gives the text null
         * rather than throwing.
         */
        private fun formatInteger(value: Int?): String {
            return value.toString()
        }
    }
}
