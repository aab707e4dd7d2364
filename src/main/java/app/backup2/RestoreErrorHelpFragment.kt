/*
 * Shows a help dialog for a failed restore with the backup file name, the error message and an
 * optional technical detail. From it the user can email the error with the backup attached, toggle
 * a content section, or close it. Params arrive through the arguments bundle and are read in
 * onCreate, before onCreateView and the email click use them. The title and minimum-width sizing
 * are applied in onActivityCreated, once the dialog object exists.
 */
package app.backup2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.DialogSizer
import com.github.talderia.galtavo.util.FragmentUtils
import com.github.talderia.galtavo.util.WorkoutTimer
import extensions.getParcelableOrThrow
import extensions.isNotBlankString
import ui.binding.ThreeButtonBinding

/**
 * Error help dialog fragment
 */
class RestoreErrorHelpFragment : DialogFragment() {

    class Factory {
        fun create(params: RestoreErrorDialog.Params): RestoreErrorHelpFragment {
            return RestoreErrorHelpFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_PARAMS, params)
                }
            }
        }
    }

    private lateinit var params: RestoreErrorDialog.Params

    /**
     * Returns null when no file was given, the path does not exist, or it is a directory, so the
     * email then goes out without an attachment.
     */
    private fun findBackupFile() = params.backupFile?.takeIf { it.exists() && it.isFile }

    private fun sendErrorEmail() {
        val chooserTitle = getString(R.string.restore_error_email_chooser_title)
        // The subject is formatted with the app's version string.
        val emailSubject = getString(R.string.restore_error_email_subject, WorkoutTimer.getVersionString(requireContext()))
        val emailText = StringBuilder(getString(R.string.restore_error_help_email_message, params.errorMessage)).also {
            // The technical-details line is appended only for non-blank detail; with a null detail
            // the body is just the formatted message.
            if (isNotBlankString(params.errorDetail)) {
                it.append("\n")
                it.append(getString(R.string.restore_error_help_email_technical_details, params.errorDetail))
            }
        }.toString()
        val attachment = findBackupFile()

        WorkoutTimer.sendEmail(requireContext(), chooserTitle, emailSubject, emailText, attachment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // dialog is null when the fragment is not shown as a dialog, and then title and sizing are
        // skipped.
        dialog?.let {
            it.setTitle(R.string.restore_error_help_people_title)
            DialogSizer.forDialog(it).useMinWidth().applySize()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        params = FragmentUtils.requireArguments(this).getParcelableOrThrow(KEY_PARAMS)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val backupFile = params.backupFile
        val backupFileName = backupFile?.name

        val binding = ThreeButtonBinding.inflate(inflater, container, false)

        binding.firstTextView.text = backupFileName
        // The file-name row is hidden when no backup file was given, since its name is then null.
        binding.firstTextView.visibility = if (isNotBlankString(backupFileName)) View.VISIBLE else View.GONE
        binding.secondTextView.text = params.errorMessage
        binding.thirdTextView.text = params.errorDetail
        binding.thirdTextView.visibility = if (isNotBlankString(params.errorDetail)) View.VISIBLE else View.GONE
        binding.secondButton.setOnClickListener { sendErrorEmail() }
        // Each click flips contentLayout between VISIBLE and GONE.
        binding.thirdButton.setOnClickListener {
            binding.contentLayout.run {
                visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        binding.firstButton.setOnClickListener { dismiss() }

        return binding.root
    }

    companion object {

        val factory = Factory()

        private const val KEY_PARAMS = "params"
    }
}
