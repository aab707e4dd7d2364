/*
 * Offers the backup actions: export to a document the user creates, share through another app, and
 * a checkbox for whether backup names get a timestamp. Export opens a document-creation picker,
 * and once a URI comes back in onActivityResult it asks BackupManager to write a backup there.
 * Share creates a backup file and hands it to a share intent. Both paths report an Error message
 * in a dialog that shows it below the general error text.
 */
package app.listener

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import ui.binding.CheckBoxScrollBinding
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.AppSettings
import com.github.talderia.galtavo.util.DialogSizer
import com.github.talderia.galtavo.util.IntentFactory
import com.github.talderia.galtavo.util.ThemeAttributes
import com.github.talderia.galtavo.util.ToastUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import com.github.talderia.galtavo.util.SpanBuilder

class BackupSettingsFragment : DialogFragment() {

    companion object {
        private const val REQUEST_CODE_EXPORT_BACKUP = 104

        @JvmStatic
        fun newInstance(): BackupSettingsFragment = BackupSettingsFragment()

        /**
         * These static helpers forward to the private actions; the view argument is not used.
         */
        @JvmStatic
        fun exportButtonDelegate(owner: BackupSettingsFragment, view: View) = owner.startExportPicker()

        @JvmStatic
        fun shareButtonDelegate(owner: BackupSettingsFragment, view: View) = owner.shareBackup()

        @JvmStatic
        fun checkBoxClickDelegate(owner: BackupSettingsFragment, checkBox: CheckBox, view: View) =
                owner.saveCheckBoxState(checkBox)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.apply {
            setTitle(R.string.menu_backup)

            DialogSizer.forDialog(this)
                .useMinWidth()
                .applySize()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_CODE_EXPORT_BACKUP && resultCode == Activity.RESULT_OK && intent != null) {
            // A result without a data URI does nothing and leaves the dialog open.
            intent.data?.let { backupToUri(it) }
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        CheckBoxScrollBinding.inflate(inflater, container, false).run {
            firstText.setOnClickListener { startExportPicker() }
            secondText.setOnClickListener { shareBackup() }
            checkBox.apply {
                // The checkbox starts from the saved setting, and each click writes its new state
                // straight back, so no separate save step exists.
                isChecked = AppSettings.isBackupIncludeTimestamp()
                // Inside apply, this is the checkbox, so saveCheckBoxState reads its checked state
                // after the click has toggled it.
                setOnClickListener { saveCheckBoxState(this) }
            }
            root
        }

    private fun backupToUri(uri: Uri) {
        val backupManager = BackupManager(requireContext())
        val backupResult = backupManager.backupToUri(uri)
        when (backupResult) {
            is BackupManager.BackupResult.Success -> {
                ToastUtils.showToast(requireContext(), R.string.export_automatic_backup_success)
                // Only a successful export closes this dialog; an error keeps it open.
                dismiss()
            }
            is BackupManager.BackupResult.Error -> {
                showBackupError(backupResult.errorMessage)
            }
        }
    }

    private fun startExportPicker() {
        // The suggested document name follows the timestamp setting, although backupToUri always
        // builds a timestamped local copy.
        val intent = IntentFactory.createDocumentIntent(
            BackupManager.backupFileName(AppSettings.isBackupIncludeTimestamp()),
            "application/octet-stream"
        )
        startActivityForResult(intent, REQUEST_CODE_EXPORT_BACKUP)
    }

    private fun shareBackup() {
        val backupManager = BackupManager(requireContext())
        // The share sends the local backup file itself, with a generic binary type.
        when (val backupResult = backupManager.createBackup(AppSettings.isBackupIncludeTimestamp())) {
            is BackupManager.BackupResult.Success -> {
                startActivity(
                    IntentFactory.createShareFileIntent(
                        requireContext(),
                        getString(R.string.share_backup_title),
                        backupResult.backupFile,
                        "application/octet-stream"
                    )
                )
            }
            is BackupManager.BackupResult.Error -> {
                showBackupError(backupResult.errorMessage)
            }
        }
    }

    private fun saveCheckBoxState(checkBox: CheckBox) {
        AppSettings.setBackupIncludeTimestamp(checkBox.isChecked)
    }

    private fun showBackupError(message: String) {
        val messageHtml = getString(R.string.backup_error_message_html)
        // The message shows the HTML resource text first, then a blank line, then the raw error
        // message at 70% size in the theme's debug text color. For example, a "backup file could
        // not be created: ..." message appears as smaller colored text below the explanation.
        val errorMessage = Html.fromHtml(messageHtml)
        val spanner = SpanBuilder().append(errorMessage).append("\n\n")
        val sizeSpan = RelativeSizeSpan(0.7F)
        val debugColor = ThemeAttributes.resolveAttributeData(
            requireContext(),
            R.attr.colorDebugText
        )
        val fullMessage = spanner.appendWithSpans(message, sizeSpan, ForegroundColorSpan(debugColor)).build()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.backup_error_title)
            .setMessage(fullMessage)
            .setPositiveButton(R.string.ok, null)
            .create()
            .show()
    }
}
