/*
 * Shows an untitled alert dialog with the version label in a scrolling view. Its OK button only
 * closes the dialog, and its Licenses button opens the libraries dialog. Once the activity is
 * created, DialogSizer applies its minimum-width sizing to the dialog.
 */
package licenses

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import ui.binding.ScrollLabelBinding
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.DialogSizer
import extensions.showDialogFragment

class AboutDialogFragment : DialogFragment() {

    companion object Factory {

        fun create(): AboutDialogFragment = AboutDialogFragment()
    }

    private val versionName: String
        get() = "25.1"

    private fun handleLicensesClick() {
        val dialogFragment = LibrariesDialogFragment.create()
        // It is shown through the parent fragment manager, the same one that holds this dialog,
        // rather than through this fragment's child manager.
        dialogFragment.showDialogFragment(this.parentFragmentManager, "licenses_dialog_fragment")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.let { DialogSizer.forDialog(it).useMinWidth().applySize() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = ScrollLabelBinding.inflate(layoutInflater, null, false)
        binding.labelText.text = versionName
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setPositiveButton(R.string.button_ok, null)
            .setNeutralButton("Licenses") { _, _ -> handleLicensesClick() }
            .create()
        // This removes the window's title area, since the builder sets no title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }
}
