/*
 * Lists the user's backup files in a dialog after a Google sign-in, and opens
 * BackupFileDialogFragment for the file that is tapped. onActivityCreated first tries a sign-in
 * without prompting; on success a ProfileLoader fetches the list, and handleBackupListResult
 * switches the panel to the list, an empty message or an error. A failed sign-in shows an error
 * panel whose sign-in button retries with a prompt. The loading, list and error views are cached
 * in onCreateView and shown one at a time by showLoading, showBackupList and showMessage. While
 * resumed, the fragment is registered on the shared event bus, so a deletion posted by the options
 * dialog triggers a reload.
 */
package com.github.talderia.galtavo.feature.autobackup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.event.AutomaticBackupDeletedEvent;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.Preconditions;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.List;

import autobackup.ui.BackupLogAdapter;
import drive.BackupPreferenceHandler;
import drive.DriveBackupFile;
import com.squareup.otto.Subscribe;
import app.loader.ProfileLoader;
import app.backup.BackupListResult;
import app.task.ResultCallback;

public class BackupFileListFragment extends DialogFragment {

    /**
     * Cached in onCreateView; the show* methods use them, so none of those methods may run before
     * the view exists.
     */
    private View loadingView;
    private ListView listView;
    private View listContainer;
    private TextView errorTitleView, errorMessageView;
    private View errorContainer, errorActionView;

    /**
     * Created on the first non-empty list and reused afterwards; item clicks read from it, and
     * they can only happen while the list it fills is visible.
     */
    private BackupLogAdapter backupAdapter;
    /**
     * Passed unchanged to each options dialog; it is null if the argument is missing.
     */
    private BackupFileDialogFragment.BackupOptionMode optionMode;
    /**
     * Holds the latest list load; each reload cancels it before replacing it.
     */
    private ProfileLoader loadTask;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
            onBackupItemClick(position);
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCloseClicked();
        }
    };

    private View.OnClickListener signInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSignInClicked();
        }
    };

    /**
     * On success the account is ignored; only the fact of signing in matters, and it starts a
     * load.
     */
    private BackupPreferenceHandler.AuthCallback authCallback = new BackupPreferenceHandler.AuthCallback() {
        @Override
        public void onAuthSuccess(GoogleSignInAccount account) {
            onSignedIn();
        }

        @Override
        public void onAuthError(BackupPreferenceHandler.AuthError error) {
            handleAuthError(error);
        }
    };

    private ResultCallback<BackupListResult> loadCallback = new ResultCallback<BackupListResult>() {
        @Override
        public void onResult(BackupListResult result) {
            handleBackupListResult(result);
        }
    };

    /**
     * The literal key "option_mode" is repeated in onCreate and must match there.
     */
    public static BackupFileListFragment newInstance(BackupFileDialogFragment.BackupOptionMode optionMode) {
        BackupFileListFragment fragment = new BackupFileListFragment();

        Bundle args = new Bundle();
        args.putSerializable("option_mode", optionMode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optionMode = BundleUtils.getSerializableOrNull(
            Preconditions.checkNotNull(getArguments(), "getArguments()"),
            "option_mode"
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_backup_list, container, false);

        // Cache view references
        loadingView = view.findViewById(R.id.progress_bar);

        errorContainer = view.findViewById(R.id.error_container);
        listContainer = view.findViewById(R.id.list_container);

        listView = view.findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);

        errorTitleView = view.findViewById(R.id.error_title);
        errorMessageView = view.findViewById(R.id.error_message);
        errorActionView = view.findViewById(R.id.error_action);

        view.findViewById(R.id.sign_in_button).setOnClickListener(signInClickListener);
        view.findViewById(R.id.close_button).setOnClickListener(closeClickListener);

        // The panel starts in the loading state until sign-in and the first load report back.
        showLoading();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.backup_list_dialog_title);

            // Apply the minimum dialog size
            DialogSizer.forDialog(dialog).useMinWidth().applySize();
        }

        // false asks for a sign-in without prompting; if that fails, the sign-in button later
        // retries with true.
        startGoogleSignIn(false);
    }

    private void onBackupItemClick(int position) {
        DriveBackupFile backupFile = backupAdapter.getItem(position);
        showOptionsDialog(backupFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to BackupPreferenceHandler together with
        // authCallback, so a prompted sign-in started with this fragment reports back through
        // onAuthSuccess or onAuthError.
        BackupPreferenceHandler.handleActivityResult(getActivity(), authCallback, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancel(loadTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only from onResume to the matching unregister in onPause, so deletion
        // events reach this fragment only while it is resumed.
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        InstanceHolder.getInstance().unregister(this);
    }

    /**
     * Posted by BackupFileDialogFragment after a successful delete; it reloads the whole list
     * rather than removing one entry.
     */
    @Subscribe
    public void onAutomaticBackupDeletedEvent(AutomaticBackupDeletedEvent event) {
        loadBackupList();
    }

    private void onSignedIn() {
        loadBackupList();
    }

    private void onSignInClicked() {
        startGoogleSignIn(true);
    }

    private void onCloseClicked() {
        dismiss();
    }

    private void loadBackupList() {
        // Shows the spinner, cancels any load still running, then starts a new one whose result
        // arrives in handleBackupListResult.
        showLoading();

        TaskUtils.cancel(loadTask);

        loadTask = new ProfileLoader(getContext(), loadCallback);
        loadTask.execute();
    }

    private void startGoogleSignIn(boolean allowPrompt) {
        BackupPreferenceHandler.signIn(this, allowPrompt, authCallback);
    }

    private void handleAuthError(BackupPreferenceHandler.AuthError error) {
        // A resolvable Play Services error closes the whole dialog after a toast that includes the
        // error message. Every other type keeps the dialog open with an error panel whose details
        // show the type name and the message.
        if (error.getType() == BackupPreferenceHandler.AuthError.ErrorType.PLAY_SERVICES_RESOLVABLE_ERROR) {
            String message = getString(R.string.cloud_backup_login_play_services_error, error.getMessage());
            ToastUtils.showToast(getContext(), message);
            dismiss();
        } else {
            View.OnClickListener detailsClickListener = createDetailsClickListener(
                error.getType().name(),
                error.getMessage()
            );
            showMessage(
                getString(R.string.cloud_backup_login_failure_title),
                getString(R.string.cloud_backup_login_failure_message),
                detailsClickListener
            );
        }
    }

    private void handleBackupListResult(BackupListResult result) {
        if (result.isSuccess()) {
            BackupListResult.Backups backups = result.getData();
            List<DriveBackupFile> backupList = backups.getBackups();

            // A null or empty list counts as having no backups and shows a message with no details
            // action.
            if (CollectionUtils.isNullOrEmpty(backupList)) {
                showMessage(
                    getString(R.string.cloud_backup_list_empty_title),
                    getString(R.string.cloud_backup_list_empty_message),
                    null
                );
            } else {
                showBackupList(backupList);
            }
        } else {
            showError(result.getFailure());
        }
    }

    private void showLoading() {
        ViewUtils.setVisible(loadingView, true);
        ViewUtils.setVisible(listContainer, false);
        ViewUtils.setVisible(errorContainer, false);
    }

    private View.OnClickListener createDetailsClickListener(final String title, final String message) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the title, then a blank line and the message if there is one; for type
                // UNKNOWN and message "timeout" the dialog reads "UNKNOWN", an empty line, then
                // "timeout".
                StringBuilder builder = new StringBuilder(title);
                if (message != null) {
                    builder.append("\n\n");
                    builder.append(message);
                }

                new AlertDialog.Builder(getContext())
                    .setMessage(builder.toString())
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show();
            }
        };
    }

    private void showBackupList(List<DriveBackupFile> list) {
        // The adapter is attached only once; later lists replace its items, and
        // notifyDataSetChanged redraws the same ListView.
        if (backupAdapter == null) {
            backupAdapter = new BackupLogAdapter(getContext(), list);
            listView.setAdapter(backupAdapter);
        } else {
            backupAdapter.setItems(list);
            backupAdapter.notifyDataSetChanged();
        }

        ViewUtils.setVisible(loadingView, false);
        ViewUtils.setVisible(listContainer, true);
        ViewUtils.setVisible(errorContainer, false);
    }

    private void showError(BackupListResult.Failure failure) {
        String errorTitle;
        String errorMessage;
        View.OnClickListener detailsClickListener;

        // DEVICE_OFFLINE gets no details action. GOOGLE_REAUTHENTICATION_REQUIRED and UNKNOWN
        // share the re-authentication texts, and any other type falls to the generic load-failure
        // texts; both of these branches offer details.
        switch (failure.getType()) {
            case DEVICE_OFFLINE:
                errorTitle = getString(R.string.automatic_backup_device_offline_title);
                errorMessage = getString(R.string.automatic_backup_device_offline_message);
                detailsClickListener = null;
                break;

            case GOOGLE_REAUTHENTICATION_REQUIRED:
            case UNKNOWN:
                errorTitle = getString(R.string.cloud_backup_login_failure_reauth_title);
                errorMessage = getString(R.string.cloud_backup_login_failure_reauth_message);
                detailsClickListener = createDetailsClickListener(
                    failure.getType().name(),
                    failure.getMessage()
                );
                break;

            default:
                errorTitle = getString(R.string.backup_file_load_title_unknown);
                errorMessage = getString(R.string.backup_file_load_message_unknown);
                detailsClickListener = createDetailsClickListener(
                    failure.getType().name(),
                    failure.getMessage()
                );
                break;
        }

        showMessage(errorTitle, errorMessage, detailsClickListener);
    }

    /**
     * Used both for errors and for the empty list; a null listener replaces any earlier one, so
     * tapping the action then does nothing.
     */
    private void showMessage(CharSequence title, CharSequence message, View.OnClickListener detailsClickListener) {
        errorTitleView.setText(title);
        errorMessageView.setText(message);
        errorActionView.setOnClickListener(detailsClickListener);

        ViewUtils.setVisible(loadingView, false);
        ViewUtils.setVisible(listContainer, false);
        ViewUtils.setVisible(errorContainer, true);
    }

    private void showOptionsDialog(DriveBackupFile backupFile) {
        // getFragmentManager returns null when the fragment is not attached, and the tap is then
        // ignored.
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        BackupFileDialogFragment fragment = BackupFileDialogFragment.newInstance(backupFile, optionMode);
        FragmentUtils.showDialogFragment(fragmentManager, fragment, BackupFileDialogFragment.FRAGMENT_TAG);
    }
}
