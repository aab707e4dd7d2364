/*
 * Asks the user to confirm restoring one staged backup file, then runs the restore. The file
 * travels in the fragment arguments from newInstance and is read back in onCreate. The dialog
 * shows the file's name, and the restore button uses the file. A Success result shows a toast and
 * sends the user to the home screen; an Error result opens the restore error dialog with the same
 * file.
 */
package app.backup2

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import ui.binding.SingleTextBinding
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.FragmentUtils
import com.github.talderia.galtavo.util.IntentFactory
import com.github.talderia.galtavo.util.ToastUtils
import extensions.showDialogFragment
import java.io.File

class RestoreConfirmDialogFragment : DialogFragment() {

    companion object {
        private const val ARGUMENT_BACKUP_FILE = "backup_file"

        @JvmStatic
        fun newInstance(backupFile: File): RestoreConfirmDialogFragment {
            // The file is stored as a Serializable argument, so it is still there when the system
            // recreates the fragment; creating this fragment any other way makes onCreate throw.
            return RestoreConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARGUMENT_BACKUP_FILE, backupFile)
                }
            }
        }
    }

    private lateinit var backupFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing entry and a value that is not a File both end in the IllegalStateException, so
        // the dialog is never built without a file.
        backupFile = FragmentUtils.requireArguments(this).getSerializable(ARGUMENT_BACKUP_FILE) as? File
            ?: throw IllegalStateException("Bundle did not contain Serializable value with key '$ARGUMENT_BACKUP_FILE'")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = SingleTextBinding.inflate(LayoutInflater.from(requireContext())).also {
            it.textView.text = backupFile.name
        }
        return AlertDialog.Builder(activity)
            .setTitle(R.string.restore_confirm_dialog_title)
            .setView(binding.root)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.restore_confirm_dialog_restore) { _, _ -> performRestore() }
            .create()
    }

    private fun performRestore() {
        val restorer = BackupRestorer(requireContext())
        // The restore runs inside the button's click handler, and only the Success and Error kinds
        // get a follow-up.
        when (val result = restorer.restoreBackup(backupFile)) {
            is BackupRestorer.RestoreResult.Success -> showRestoreSuccess()
            is BackupRestorer.RestoreResult.Error -> showRestoreError(result)
        }
    }

    private fun showRestoreSuccess() {
        ToastUtils.showToast(requireContext(), R.string.restore_confirm_dialog_success_message)
        startActivity(IntentFactory.createHomeIntent(requireContext(), true))
    }

    private fun showRestoreError(error: BackupRestorer.RestoreResult.Error) {
        RestoreErrorDialog.factory.create(
            RestoreErrorDialog.Params(
                error.errorMessage,
                error.errorDetail,
                backupFile
            )
        ).showDialogFragment(requireFragmentManager(), "restore_error_dialog_fragment")
    }
}
