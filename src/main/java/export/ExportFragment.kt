/*
 * Shows an export dialog that turns workout or measurement data into CSV and then either saves it
 * to a location the user picks or hands it to a share intent. Small listener classes forward
 * clicks and results to private methods of the fragment. Saving runs launchExportPicker, then
 * onActivityResult, then startSaveTask, while sharing goes straight to startShareTask. Each path
 * runs its Exporter call on a BackgroundTask behind an indeterminate progress dialog, and its
 * callback closes that dialog and then either dismisses the fragment or shows an error. The
 * exportType field and the AppSettings flags are read only when a name or task is built.
 */
package export

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import ui.binding.SettingsScrollBinding
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.AppSettings
import com.github.talderia.galtavo.util.DialogSizer
import com.github.talderia.galtavo.util.DialogUtils
import com.github.talderia.galtavo.util.IntentFactory
import com.github.talderia.galtavo.util.TaskUtils
import com.github.talderia.galtavo.util.ThemeAttributes
import com.github.talderia.galtavo.util.ToastUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import com.github.talderia.galtavo.util.SpanBuilder
import app.task.BackgroundTask
import app.task.ResultCallback

class ExportFragment : DialogFragment() {

    companion object {
        /**
         * Lets onActivityResult recognise the result of the document picker opened by
         * launchExportPicker.
         */
        private const val REQUEST_SAVE_EXPORT = 106
    }

    /**
     * Builds the CSV and copies it to the picked uri off the main thread. The comments flag is
     * read from AppSettings when the result is computed, not when the task is created.
     */
    private class SaveExportTask(
            context: Context,
            private val uri: Uri,
            private val exportType: Exporter.ExportType,
            callback: ResultCallback<Exporter.ExportResult>
    ) : BackgroundTask<Exporter.ExportResult>(context, callback) {

        override fun computeResult(): Exporter.ExportResult {
            return Exporter(appContext).exportToUri(
                    exportType,
                    uri,
                    AppSettings.isExportIncludeComments()
            )
        }

    }

    /**
     * Produces only a local CSV file, and ShareCallback does the sending. Both setting flags are
     * read at compute time.
     */
    private class ShareExportTask(
        context: Context,
        private val exportType: Exporter.ExportType,
        callback: ResultCallback<Exporter.ExportResult>
    ) : BackgroundTask<Exporter.ExportResult>(context, callback) {

        override fun computeResult(): Exporter.ExportResult {
            return Exporter(appContext).createExportFile(
                exportType,
                AppSettings.isExportIncludeTimestamp(),
                AppSettings.isExportIncludeComments()
            )
        }

    }

    /**
     * Holds the fragment strongly and routes each save result to showSaveResult.
     */
    private class SaveCallback(
            private val exportFragment: ExportFragment
    ) : ResultCallback<Exporter.ExportResult> {

        override fun onResult(result: Exporter.ExportResult) {
            exportFragment.showSaveResult(result)
        }

    }

    private class ShareCallback(
            private val exportFragment: ExportFragment
    ) : ResultCallback<Exporter.ExportResult> {

        override fun onResult(result: Exporter.ExportResult) {
            exportFragment.showShareResult(result)
        }

    }

    private class ExportTypeCheckListener(
            private val exportFragment: ExportFragment
    ) : CompoundButton.OnCheckedChangeListener {

        // Checked selects workout data, unchecked selects measurement data.
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            exportFragment.exportType =
                    if (isChecked) Exporter.ExportType.WORKOUT_DATA
                    else Exporter.ExportType.MEASUREMENT_DATA
        }

    }

    /**
     * A CheckBox flips its own checked state on a click, and this flips the stored setting, so the
     * two stay equal because onCreateView starts the box from that same setting.
     */
    private class OptionOneClickListener(
            private val exportFragment: ExportFragment
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            exportFragment.toggleOptionOne()
        }
    }

    private class OptionTwoClickListener(
            private val exportFragment: ExportFragment
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            exportFragment.toggleOptionTwo()
        }
    }

    private class ShareClickListener(
            private val exportFragment: ExportFragment
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            exportFragment.startShareTask()
        }

    }

    private class ExportClickListener(
            private val exportFragment: ExportFragment
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            exportFragment.launchExportPicker()
        }

    }

    /**
     * Stops both tasks before closing the progress dialog, and the fragment stays open so the user
     * can try again.
     */
    private class CancelProgressListener(
            private val exportFragment: ExportFragment
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            exportFragment.cancelTasks()
            exportFragment.dismissProgress()
        }

    }

    /**
     * Each callback is created once per fragment and reused by every task it starts.
     */
    private val saveCallback: ResultCallback<Exporter.ExportResult> = SaveCallback(this)

    /**
     * Holds the latest save task so cancelTasks can stop it, and is null until the first save.
     */
    private var saveTask: SaveExportTask? = null

    private val shareCallback: ResultCallback<Exporter.ExportResult> = ShareCallback(this)

    private var shareTask: ShareExportTask? = null

    /**
     * Only ExportTypeCheckListener changes this, so it stays WORKOUT_DATA until the radio button's
     * checked state changes.
     */
    private var exportType = Exporter.ExportType.WORKOUT_DATA

    /**
     * Non-null only while a progress dialog is showing, and dismissProgress resets it.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The dialog is null when the fragment is not shown as a dialog, and then neither the
        // title nor the sizing is applied.
        dialog?.let { dialog ->
            dialog.setTitle(R.string.export_title)

            DialogSizer.forDialog(dialog)
                    .useMinWidth()
                    .applySize()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker, another request code or a result with no uri starts nothing.
        if (requestCode == REQUEST_SAVE_EXPORT && resultCode == Activity.RESULT_OK && data != null) {
            data.data?.let { destinationUri ->
                startSaveTask(destinationUri)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // firstText starts the save picker, secondText shares, firstCheckBox controls comments and
        // secondCheckBox controls the timestamp.
        val viewBinding = SettingsScrollBinding.inflate(inflater, container, false)

        viewBinding.firstText.setOnClickListener(ExportClickListener(this))
        viewBinding.secondText.setOnClickListener(ShareClickListener(this))

        viewBinding.secondCheckBox.apply {
            isChecked = AppSettings.isExportIncludeTimestamp()
            setOnClickListener(OptionTwoClickListener(this@ExportFragment))
        }

        viewBinding.firstCheckBox.apply {
            isChecked = AppSettings.isExportIncludeComments()
            setOnClickListener(OptionOneClickListener(this@ExportFragment))
        }

        viewBinding.radioButton
                .setOnCheckedChangeListener(ExportTypeCheckListener(this))

        return viewBinding.root
    }

    /**
     * Tears down the progress dialog and any running export together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        dismissProgress()
        cancelTasks()
    }

    /**
     * Cancels both kinds of task whichever one was started, so each start leaves only the new task
     * live.
     */
    private fun cancelTasks() {
        TaskUtils.cancel(
                saveTask,
                shareTask
        )
    }

    private fun dismissProgress() {
        DialogUtils.dismissSafely(progressDialog)
        progressDialog = null
    }

    /**
     * On success it opens a share intent for the local file and closes the export dialog. On error
     * the dialog stays open and the exception text is shown.
     */
    private fun showShareResult(result: Exporter.ExportResult) {
        dismissProgress()
        when (result) {
            is Exporter.ExportResult.Success -> {
                val exportFile = result.exportFile

                startActivity(IntentFactory.createShareFileIntent(
                        requireContext(),
                        getString(R.string.export_title),
                        exportFile,
                        "application/octet-stream"
                ))

                dismiss()
            }
            is Exporter.ExportResult.Error -> showErrorDialog(result.cause.toString())
        }
    }

    /**
     * On success only a toast is shown, and the local file that exportToUri wrote is not removed
     * here.
     */
    private fun showSaveResult(result: Exporter.ExportResult) {
        dismissProgress()
        when (result) {
            is Exporter.ExportResult.Success -> {
                ToastUtils.show(requireContext(), R.string.export_shared_success_toast)

                dismiss()
            }
            is Exporter.ExportResult.Error -> showErrorDialog(result.cause.toString())
        }
    }

    /**
     * Negates the stored value rather than reading the checkbox, so the box and the setting must
     * start equal.
     */
    private fun toggleOptionOne() {
        AppSettings.setExportIncludeComments(!AppSettings.isExportIncludeComments())
    }

    private fun toggleOptionTwo() {
        AppSettings.setExportIncludeTimestamp(!AppSettings.isExportIncludeTimestamp())
    }

    /**
     * The name is built now from the current timestamp setting and the clock, but it only
     * pre-fills the picker. The content is built later in SaveExportTask, whose local file always
     * gets its own, later timestamp.
     */
    private fun launchExportPicker() {
        val exportFileName = Exporter(requireContext()).buildFileName(
                exportType,
                AppSettings.isExportIncludeTimestamp()
        )
        startActivityForResult(
                IntentFactory.createDocumentIntent(exportFileName, "application/octet-stream"),
                REQUEST_SAVE_EXPORT
        )
    }

    /**
     * The progress dialog is shown before execute, so the callback's dismissProgress finds it.
     */
    private fun startShareTask() {
        cancelTasks()
        showProgressDialog()

        shareTask = ShareExportTask(
            requireContext(),
            exportType,
            shareCallback
        ).apply {
            execute()
        }
    }

    /**
     * Called from onActivityResult with the uri the picker returned.
     */
    private fun startSaveTask(uri: Uri) {
        cancelTasks()
        showProgressDialog()

        saveTask = SaveExportTask(
                requireContext(),
                uri,
                exportType,
                saveCallback
        ).apply {
            execute()
        }
    }

    /**
     * The message is the HTML error text from resources, a blank line, and then the exception text
     * at 70% size in the theme's secondary text colour.
     */
    private fun showErrorDialog(message: String) {
        val title = Html.fromHtml(getString(R.string.export_error_message_html))
        val spanner = SpanBuilder().apply {
            append(title)
            append("\n\n")
            append(
                message,
                RelativeSizeSpan(0.7f),
                ForegroundColorSpan(ThemeAttributes.resolveAttributeData(requireContext(), R.attr.textColorSecondary))
            )
        }

        AlertDialog.Builder(requireContext())
                .setTitle(R.string.export_save_error_dialog_title)
                .setMessage(spanner.build())
                .setPositiveButton(R.string.generic_okay, null)
                .create()
                .show()
    }

    private fun showProgressDialog() {
        // Because it is not cancelable, only the Cancel button or a task result closes it.
        progressDialog = ProgressDialog(activity).apply {
            setTitle(getString(R.string.export_save_progress_title))
            setMessage(getString(R.string.export_save_progress_message))
            isIndeterminate = true
            setCancelable(false)

            setButton(
                DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.generic_cancel),
                CancelProgressListener(this@ExportFragment)
            )

            show()

        }
    }

}
