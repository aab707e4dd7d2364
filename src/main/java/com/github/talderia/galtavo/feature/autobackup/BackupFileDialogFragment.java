/*
 * Shows the name, date and size of one Drive backup file in a dialog and offers restore, export
 * and delete actions on it. newInstance packs the file and an option mode into the arguments,
 * onCreate unpacks them, and onCreateView shows the export and delete buttons only in ALL mode.
 * Each action runs a confirmation dialog or a document picker, then a progress dialog and a
 * background loader. The loader's result comes back through one of the three callback fields, and
 * the handler dismisses the progress dialog, then either shows a failure dialog or finishes and
 * closes this dialog. Restore and export share the restoreTask field, so starting either one
 * cancels the other, and onDestroy cancels every task still held.
 */
package com.github.talderia.galtavo.feature.autobackup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.event.AutomaticBackupDeletedEvent;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.Preconditions;
import com.github.talderia.galtavo.util.ProgressDialogHelper;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import drive.DriveBackupFile;
import drive.GoogleDriveFileBundle;
import app.loader.BackupLoader;
import app.loader.NamedLoader;
import app.backup2.RestoreConfirmDialogFragment;
import app.backup.BackupFileResult;
import app.backup.FileNameResult;
import app.task.ResultCallback;

public class BackupFileDialogFragment extends DialogFragment {

    /**
     * Tag under which BackupFileListFragment shows this dialog.
     */
    public static final String FRAGMENT_TAG = "automatic_backup_options_dialog_fragment";

    private static final String KEY_ARG_GOOGLE_DRIVE_FILE = "google_drive_file_bundle";
    private static final String KEY_ARG_OPTION_MODE = "option_mode";

    /**
     * Request code for the document intent started by startExportPicker; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int REQUEST_WRITE_DOCUMENT = 301;

    /**
     * ALL shows every action; RESTORE_ONLY hides the export and delete buttons.
     */
    public enum BackupOptionMode {
        ALL,
        RESTORE_ONLY
    }

    /**
     * Set in onCreate from the arguments and read by every action and text getter afterwards.
     */
    private DriveBackupFile backupFile;

    /**
     * Each show*Progress method dismisses the current dialog before storing a new one, so this
     * field tracks at most one progress dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Read with a nullable helper, so it may be null when the argument is absent; null behaves
     * like RESTORE_ONLY because the buttons are made visible only for ALL.
     */
    private BackupOptionMode optionMode;
    private NamedLoader deleteTask;
    /**
     * Holds either the restore loader or the export loader, whichever started last, so the shared
     * progress dialog's cancel button stops whichever one is running.
     */
    private BackupLoader restoreTask;

    /**
     * Built once per fragment and handed to each new loader; restore and export get separate
     * callbacks so their results are handled differently.
     */
    private ResultCallback<BackupFileResult> restoreCallback = this::onRestoreResult;

    private ResultCallback<BackupFileResult> backupCallback = this::onBackupResult;

    private ResultCallback<FileNameResult> deleteCallback = this::onDeleteResult;

    /**
     * The file is stored as a nested bundle and the mode as a Serializable so onCreate can read
     * both back, including when the framework recreates the fragment from its arguments.
     */
    public static BackupFileDialogFragment newInstance(DriveBackupFile backupFile, BackupOptionMode mode) {
        BackupFileDialogFragment fragment = new BackupFileDialogFragment();

        Bundle args = new Bundle();
        args.putBundle(KEY_ARG_GOOGLE_DRIVE_FILE, GoogleDriveFileBundle.toBundle(backupFile));
        args.putSerializable(KEY_ARG_OPTION_MODE, mode);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs after onCreate, so backupFile and optionMode are already set when the texts and
        // button visibility are filled in.
        View view = inflater.inflate(R.layout.dialog_fragment_backup_options, container, false);

        ((TextView) view.findViewById(R.id.name)).setText(getFileNameText());
        ((TextView) view.findViewById(R.id.created_date)).setText(getFormattedDateText());
        ((TextView) view.findViewById(R.id.size)).setText(getFileSizeText());

        view.findViewById(R.id.restore_button).setOnClickListener(this::onRestoreClicked);

        View exportButton = view.findViewById(R.id.export_button);
        exportButton.setOnClickListener(this::onExportClicked);

        View deleteButton = view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this::onDeleteClicked);

        ViewUtils.setVisible(exportButton, optionMode == BackupOptionMode.ALL);
        ViewUtils.setVisible(deleteButton, optionMode == BackupOptionMode.ALL);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog returns null when the fragment is not shown as a dialog; the title and sizing
        // are then skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.automatic_backup_options_title);

            // Apply the minimum dialog size
            DialogSizer.forDialog(dialog).useMinWidth().applySize();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments, the file bundle and the decoded file are all passed through checkNotNull;
        // only the option mode is allowed to come back null.
        Bundle args = Preconditions.checkNotNull(getArguments(), "args");
        Bundle backupGoogleDriveFileBundle = Preconditions.checkNotNull(args.getBundle(KEY_ARG_GOOGLE_DRIVE_FILE), "backupGoogleDriveFileBundle");
        backupFile = Preconditions.checkNotNull(GoogleDriveFileBundle.fromBundle(backupGoogleDriveFileBundle), "backupGoogleDriveFile");
        optionMode = BundleUtils.getSerializableOrNull(args, KEY_ARG_OPTION_MODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops any delete, restore or export still running and removes its progress dialog so
        // neither outlives the fragment.
        TaskUtils.cancel(deleteTask, restoreTask);
        dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a completed export pick; a cancelled picker, another request code, or a
        // missing Intent or Uri falls through to super with no effect here.
        if (requestCode == REQUEST_WRITE_DOCUMENT
            && resultCode == Activity.RESULT_OK
            && data != null) {

            Uri documentUri = data.getData();
            if (documentUri != null) {
                startRestoreFromUri(documentUri);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Appends the details after a blank line at 70% size in the theme's secondary text colour; for
     * message "Delete failed" and details "timeout" the text reads "Delete failed", an empty line,
     * then a small "timeout", and null details leave only the message.
     */
    private void showResultDialog(CharSequence title, CharSequence message, CharSequence details) {
        SpanBuilder spanner = new SpanBuilder().appendWithSpans(message);
        if (details != null) {
            spanner.appendWithSpans("\n\n");
            spanner.appendWithSpans(details, new RelativeSizeSpan(0.7f), new ForegroundColorSpan(ThemeAttributes.resolveAttributeData(requireContext(), R.attr.textColorSecondary)));
        }

        new AlertDialog.Builder(getContext())
            .setTitle(title)
            .setMessage(spanner.build())
            .setPositiveButton(R.string.ok, null)
            .create()
            .show();
    }

    private void requestDelete() {
        showDeleteConfirmation();
    }

    private void showDeleteConfirmation() {
        new AlertDialog.Builder(getContext())
            .setTitle(R.string.automatic_backup_delete_confirmation_title)
            .setMessage(R.string.automatic_backup_delete_confirmation_message)
            .setPositiveButton(R.string.yes, this::onDeleteConfirmed)
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show();
    }

    /**
     * The progress dialog is shown before the loader starts so its cancel button can reach the new
     * deleteTask, and any earlier delete loader is cancelled before the field is overwritten.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        showDeleteProgress();

        // Start delete task
        TaskUtils.cancel(deleteTask);
        // The loader receives only the file id; its result arrives in onDeleteResult through
        // deleteCallback.
        deleteTask = new NamedLoader(getContext(), backupFile.getId(), deleteCallback);
        deleteTask.execute();
    }

    private void handleDeleteResult(FileNameResult result) {
        dismissProgressDialog();

        // On failure the exception message becomes the small details text, and this dialog stays
        // open so the user can try again.
        if (result.isFailure()) {
            showResultDialog(
                getString(R.string.automatic_backup_delete_failure_title),
                getString(R.string.automatic_backup_delete_failure_message),
                result.getFailure().getMessage()
            );
        } else {
            // The toast, the deletion event and dismiss run in that order; BackupFileListFragment
            // subscribes to the event and reloads its list.
            ToastUtils.showToast(getContext(), R.string.automatic_backup_delete_success_message);

            // Notify any interested parties that the backup has been deleted
            InstanceHolder.getInstance().post(new AutomaticBackupDeletedEvent(backupFile.getId()));

            dismiss();
        }
    }

    private void showDeleteProgress() {
        dismissProgressDialog();
        progressDialog = ProgressDialogHelper.showProgressDialog(
            getContext(),
            getString(R.string.automatic_backup_delete_progress_title),
            getString(R.string.automatic_backup_delete_progress_message),
            getString(R.string.cancel),
            this::onDeleteCancelled
        );
    }

    /**
     * Clears the field after dismissing so later calls do not dismiss the same dialog a second
     * time.
     */
    private void dismissProgressDialog() {
        DialogUtils.dismissSafely(progressDialog);
        progressDialog = null;
    }

    /**
     * Cancels the loader only; this handler does not touch the progress dialog itself.
     */
    private void onDeleteCancelled(DialogInterface dialog, int which) {
        TaskUtils.cancel(deleteTask);
    }

    private void requestRestore() {
        showRestoreConfirmation();
    }

    private void showRestoreConfirmation() {
        new AlertDialog.Builder(getContext())
            .setTitle(R.string.backup_file_restore_confirmation_title)
            .setMessage(R.string.backup_file_restore_confirmation_message)
            .setPositiveButton(R.string.proceed, this::onRestoreConfirmed)
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show();
    }

    private void onRestoreConfirmed(DialogInterface dialog, int which) {
        startRestore();
    }

    /**
     * Passes null as the destination and restoreCallback as the callback; the export path passes
     * the chosen Uri and backupCallback instead. Because both use restoreTask, a running export is
     * cancelled here too.
     */
    private void startRestore() {
        showRestoreProgress();

        // Start restore task
        TaskUtils.cancel(restoreTask);
        restoreTask = new BackupLoader(getContext(), backupFile, null, restoreCallback);
        restoreTask.execute();
    }

    private void showRestoreProgress() {
        dismissProgressDialog();
        progressDialog = ProgressDialogHelper.showProgressDialog(
            getContext(),
            getString(R.string.backup_file_restore_progress_title),
            getString(R.string.backup_file_restore_progress_message),
            getString(R.string.cancel),
            this::onRestoreCancelled
        );
    }

    private void onRestoreCancelled(DialogInterface dialog, int which) {
        TaskUtils.cancel(restoreTask);
    }

    private void onRestoreResult(BackupFileResult result) {
        handleRestoreResult(result);
    }

    private void handleRestoreResult(BackupFileResult result) {
        dismissProgressDialog();

        if (result.isFailure()) {
            showResultDialog(
                getString(R.string.backup_file_restore_failure_title),
                getString(R.string.backup_file_restore_failure_message),
                result.getFailure().getMessage()
            );
        } else {
            // On success the restored backup file is handed to RestoreConfirmDialogFragment, which
            // is shown through this fragment's manager before dismiss() closes this dialog.
            RestoreConfirmDialogFragment fragment = RestoreConfirmDialogFragment.newInstance(
                result.getBackup().getFile()
            );
            FragmentUtils.showDialogFragment(requireFragmentManager(), fragment, "restore_confirm_dialog_fragment");
            dismiss();
        }
    }

    /**
     * Receives the results of export loaders started by startRestoreFromUri, which share
     * restoreTask but not restoreCallback.
     */
    private void onBackupResult(BackupFileResult result) {
        handleBackupResult(result);
    }

    private void handleBackupResult(BackupFileResult result) {
        dismissProgressDialog();

        // Failure reuses the restore failure texts; success shows a toast and closes the dialog.
        if (result.isFailure()) {
            showResultDialog(
                    getString(R.string.backup_file_restore_failure_title),
                    getString(R.string.backup_file_restore_failure_message),
                    result.getFailure().getMessage()
            );
        } else {
            String message = getString(
                    R.string.automatic_backup_restore_success_message
            );

            ToastUtils.showToast(getContext(), message);

            dismiss();
        }
    }

    private void onDeleteResult(FileNameResult result) {
        handleDeleteResult(result);
    }

    private CharSequence getFileNameText() {
        return backupFile.getName();
    }

    private CharSequence getFormattedDateText() {
        return DateUtils.formatDateTime(backupFile.getModifiedDate());
    }

    /**
     * Formatter picks the unit from the byte count and the locale; for example, 1500000 bytes
     * shows as roughly "1.5 MB".
     */
    private CharSequence getFileSizeText() {
        long size = backupFile.getSize();
        return Formatter.formatShortFileSize(getContext(), size);
    }

    private void onExportClicked(View v) {
        startExportPicker();
    }

    private void startExportPicker() {
        // Builds a document-creation intent through IntentFactory, using the backup's name and a
        // generic binary MIME type; the chosen Uri returns in onActivityResult under
        // REQUEST_WRITE_DOCUMENT.
        Intent intent = IntentFactory.createDocumentIntent(
                backupFile.getName(),
                "application/octet-stream"
        );
        startActivityForResult(intent, REQUEST_WRITE_DOCUMENT);
    }

    private void startRestoreFromUri(@NonNull Uri destinationUri) {
        // Reuses the restore progress dialog, so its cancel button cancels this export through
        // restoreTask.
        showRestoreProgress();

        // Start task that writes the backup to the chosen document
        TaskUtils.cancel(restoreTask);
        restoreTask = new BackupLoader(getContext(), backupFile, destinationUri, backupCallback);
        restoreTask.execute();
    }

    private void onRestoreClicked(View v) {
        requestRestore();
    }

    private void onDeleteClicked(View v) {
        requestDelete();
    }
}
