/*
 * Lets the user pick a backup to restore, either through the system file picker or from the
 * automatic backup list. A picked URI is not staged at once: onActivityResult stores it in
 * pendingAction, and onResume runs it, starting a RestoreTask behind a progress dialog. Because
 * onPause cancels the task while pendingAction stays set, leaving and returning to the screen
 * starts the staging again. pendingAction is cleared only when a result arrives or the progress
 * dialog's cancel button is pressed. A staged file goes to RestoreConfirmDialogFragment, which
 * does the actual restore.
 */
package app.backup2

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ui.binding.TwoTextBinding
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.feature.autobackup.BackupFileDialogFragment.BackupOptionMode
import com.github.talderia.galtavo.feature.autobackup.BackupFileListFragment
import com.github.talderia.galtavo.util.DialogSizer
import com.github.talderia.galtavo.util.DialogUtils
import com.github.talderia.galtavo.util.IntentFactory
import com.github.talderia.galtavo.util.TaskUtils
import extensions.PendingOperation
import extensions.showDialogFragment
import app.task.BackgroundTask
import app.task.ResultCallback
import java.io.File

class RestoreFragment : DialogFragment() {

    companion object {
        private const val REQUEST_CODE_IMPORT_BACKUP = 105

        @JvmStatic
        fun newInstance(): RestoreFragment {
            return RestoreFragment()
        }

        @JvmStatic
        fun filePickDelegate(owner: RestoreFragment, view: View) = owner.openFilePicker()
    }

    private var restoreTask: RestoreTask? = null
    /**
     * One callback is shared by every RestoreTask this fragment starts, and it routes each staged
     * result to handleRestoreResult.
     */
    private val restoreCallback = ResultCallback<BackupRestorer.BackupResult> { handleRestoreResult(it) }
    private var progressDialog : ProgressDialog? = null
    private var pendingAction: PendingOperation? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.apply {
            setTitle(R.string.restore_dialog_title)

            DialogSizer.forDialog(this)
                .useMinWidth()
                .applySize()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_CODE_IMPORT_BACKUP && resultCode == Activity.RESULT_OK && intent != null) {
            // A result without a data URI is ignored; a new pick replaces any earlier pending
            // action.
            intent.data?.let {
                pendingAction = PendingOperation { restoreFromUri(it) }
            }
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        TwoTextBinding.inflate(inflater, container, false).run {
            secondTextView.setOnClickListener { openFilePicker() }
            firstTextView.setOnClickListener { chooseAutoBackup() }
            root
        }

    override fun onPause() {
        super.onPause()
        // Cancels the task and closes the progress dialog but leaves pendingAction set for the
        // next onResume.
        cancelRestoreTask()
    }

    override fun onResume() {
        super.onResume()
        pendingAction?.execute()
    }

    private fun restoreFromUri(uri: Uri) {
        // An earlier task is cancelled before a new one starts, and restoreTask then refers to the
        // new task, so later cancels target it.
        cancelRestoreTask()
        showProgressDialog()

        val task = RestoreTask(requireContext(), uri, restoreCallback)
        task.execute()
        restoreTask = task
    }


    private fun cancelRestoreTask() {
        TaskUtils.cancel(restoreTask)
        dismissProgressDialog()
    }

    private fun dismissProgressDialog() {
        DialogUtils.dismissSafely(progressDialog)
        progressDialog = null
    }

    private fun handleRestoreResult(result: BackupRestorer.BackupResult) {
        // Clearing the pending action stops onResume from staging the same URI again once a result
        // has arrived.
        pendingAction = null
        dismissProgressDialog()

        when (result) {
            is BackupRestorer.BackupResult.Success -> {
                // On success the staged file goes to the confirm dialog and this picker closes; on
                // error it stays open so another file can be chosen.
                showRestoreConfirm(result.file)
                dismiss()
            }
            is BackupRestorer.BackupResult.Error -> {
                showRestoreError(result)
            }
        }
    }

    private fun chooseAutoBackup() {
        // This dialog is dismissed before the automatic backup list is shown, so the two are not
        // open together.
        dismiss()
        showAutoBackupList()
    }

    private fun openFilePicker() {
        val intent = IntentFactory.createFileChooserIntent(getString(R.string.restore_dialog_action_chooser_title), "*/*")
        startActivityForResult(intent, REQUEST_CODE_IMPORT_BACKUP)
    }

    private fun showAutoBackupList() {
        val fragment = BackupFileListFragment.newInstance(BackupOptionMode.RESTORE_ONLY)
        fragment.showDialogFragment(requireFragmentManager(), "automatic_backup_list_dialog_fragment")
    }

    private fun showRestoreError(failure: BackupRestorer.BackupResult.Error) {
        // The error dialog gets a fixed message and the cause's toString as its detail; no file is
        // passed here.
        RestoreErrorDialog.factory.create(
            RestoreErrorDialog.Params(
                getString(R.string.restore_error_backup_file_not_imported),
                failure.cause.toString(),
            )
        ).showDialogFragment(requireFragmentManager(), "restore_error_dialog_fragment")
    }

    private fun showProgressDialog() {
        val dialog = ProgressDialog(activity).apply {
            setTitle(getString(R.string.restore_dialog_progress_title))
            setMessage(getString(R.string.restore_dialog_progress_message))
            isIndeterminate = true
            // Back presses and outside touches cannot close this dialog, so its cancel button is
            // the only way to stop staging from it. That button also clears pendingAction, so
            // onResume does not restart the restore.
            setCancelable(false)
            setButton(
                DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.cancel),
                DialogInterface.OnClickListener { _, _ ->
                    pendingAction = null
                    cancelRestoreTask()
                }
            )
        }.also { it.show() }
        progressDialog = dialog
    }

    private fun showRestoreConfirm(file: File) {
        RestoreConfirmDialogFragment.newInstance(file)
            .showDialogFragment(requireFragmentManager(), "restore_confirm_dialog_fragment")
    }

    private class RestoreTask(
        context: Context,
        private val backupUri: Uri,
        callback: ResultCallback<BackupRestorer.BackupResult>
    ) : BackgroundTask<BackupRestorer.BackupResult>(context, callback) {

        /**
         * Stages the backup at backupUri with a BackupRestorer built on appContext rather than the
         * fragment's context; the callback given to the constructor is passed on to
         * BackgroundTask.
         */
        override fun computeResult(): BackupRestorer.BackupResult {
            val backupRestorer = BackupRestorer(appContext)
            return backupRestorer.stageBackup(backupUri)
        }

    }
}
