/*
 * Runs the screen that turns automatic backup on or off and shows the connection progress in its
 * widgets. Every visible change goes through setState, which maps an AutoBackupState to the action
 * button's text and enabled flag and to the visibility of the cancel button, progress bar, options
 * container and error text. onStart and enableAutoBackup both go through
 * enableIfPlayServicesAvailable, which either sets ENABLED at once or sets CONNECTING and leaves
 * the outcome to onConnected or onConnectionFailed. Each entry into ENABLED starts a
 * LastBackupTask. backupNow compares the database file's modification time with driveFile before
 * it offers an upload through BackupNowTask.
 */
package com.github.talderia.galtavo.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.drive.LastBackupTask;
import com.github.talderia.galtavo.drive.TaskListener;
import com.github.talderia.galtavo.fragment.AutoBackupDialogFragment;
import com.github.talderia.galtavo.util.AsyncTaskUtils;
import com.github.talderia.galtavo.util.BackupTask;
import com.github.talderia.galtavo.util.DatabaseUtils;
import com.github.talderia.galtavo.util.DialogFactory;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.OnDialogCloseListener;
import com.github.talderia.galtavo.util.PreferenceUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;
import com.google.android.gms.common.ConnectionResult;

import java.io.File;

/**
 * Screen for enabling/disabling automatic backups to Google Drive.
 *
 */
public class AutomaticBackupActivity extends PlayServicesActivity {

    private Button actionButton;
    private Button cancelButton;

    private View optionsContainer;
    private View progressBar;
    private View errorText;

    private LastBackupTask lastBackupTask;
    private BackupNowTask backupTask;
    CheckBox showNotificationsCheckBox;

    /**
     * Holds the last value passed to setState. It is null until onStart runs, because both
     * branches of onStart end in a setState call.
     */
    AutoBackupState state;
    /**
     * Only read in isBackupUpToDate. While it is null, a backup never counts as up to date, so
     * backupNow always asks for confirmation.
     */
    com.google.android.gms.drive.y driveFile;

    /**
     * Non-null only between showBackupProgress and hideBackupProgress.
     */
    private ProgressDialog progressDialog;

    /**
     * Each listener is built once per activity instance with a reference to this activity. It is
     * then reused when setupViews binds the views.
     */
    private View.OnClickListener actionClickListener = new AutoBackupActionClickListener(this);

    private View.OnClickListener cancelClickListener = new AutoBackupCancelClickListener(this);

    private View.OnClickListener lastBackupClickListener = new AutoBackupLastBackupClickListener(this);

    private View.OnClickListener infoClickListener = new AutoBackupInfoClickListener(this);

    private View.OnClickListener manageBackupsClickListener = new AutoBackupManageBackupsClickListener(this);

    private View.OnClickListener backupNowClickListener = new AutoBackupBackupNowClickListener(this);

    /**
     * Passed to every new BackupNowTask created in startBackup.
     */
    private TaskListener backupListener = new AutoBackupBackupNowListener(this);

    private View.OnClickListener showNotificationsClickListener = new AutoBackupShowNotificationsClickListener(this);

    private View.OnClickListener switchAccountClickListener = new AutoBackupSwitchAccountClickListener(this);

    /**
     * Passed to every new LastBackupTask created in loadLastBackup.
     */
    private TaskListener lastBackupListener = new AutoBackupLastBackupListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.automatic_backup);
        setContentView(R.layout.activity_automatic_backup);
        setupActionBar();
        // setupViews must run before any setState call, because setState dereferences the buttons
        // and containers found there.
        setupViews();
        showInfoDialogIfNeeded();
    }

    /**
     * Add Back button to action bar
     */
    private void setupActionBar() {
        // getActionBar returns null when the theme has no action bar, so the Up button is only
        // turned on when an action bar exists.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void setupViews() {
        actionButton = ViewUtils.findView(this, R.id.auto_backup_action_button);
        actionButton.setOnClickListener(actionClickListener);

        cancelButton = ViewUtils.findView(this, R.id.auto_backup_cancel_button);
        cancelButton.setOnClickListener(cancelClickListener);

        progressBar = ViewUtils.findView(this, R.id.auto_backup_progress_bar);
        optionsContainer = ViewUtils.findView(this, R.id.auto_backup_options_container);
        errorText = ViewUtils.findView(this, R.id.auto_backup_error_text);

        showNotificationsCheckBox = ViewUtils.findView(this, R.id.auto_backup_show_notifications_checkbox);
        // The checkbox starts from the stored preference. Its container gets the click listener
        // below, not the checkbox itself.
        showNotificationsCheckBox.setChecked(PreferenceUtils.isAutoBackupNotificationsEnabled());

        ViewUtils.findView(this, R.id.auto_backup_info_container).setOnClickListener(infoClickListener);
        ViewUtils.findView(this, R.id.auto_backup_last_backup_container).setOnClickListener(lastBackupClickListener);
        ViewUtils.findView(this, R.id.auto_backup_backup_now_container).setOnClickListener(backupNowClickListener);
        ViewUtils.findView(this, R.id.auto_backup_manage_backups_container).setOnClickListener(manageBackupsClickListener);
        ViewUtils.findView(this, R.id.auto_backup_show_notifications_container).setOnClickListener(showNotificationsClickListener);
        ViewUtils.findView(this, R.id.auto_backup_switch_account_container).setOnClickListener(switchAccountClickListener);
    }

    void enableAutoBackup() {
        // The preference is written before the connection check. onConnected tests this
        // preference, so a connection that completes later still moves the screen to ENABLED.
        PreferenceUtils.setAutoBackupEnabled(true);
        enableIfPlayServicesAvailable();
    }

    void showDisableConfirmDialog() {
        DialogFactory.createConfirmDialog(this, R.string.auto_backup_disable_confirm_title, R.string.auto_backup_disable_confirm_message, new AutoBackupDisableConfirmListener(this)).show();
    }

    void disableAutoBackup() {
        PreferenceUtils.setAutoBackupEnabled(false);
        // Pending scheduled backups are cancelled, and the DISABLED state hides the options
        // container.
        BackupTask.cancel(this);
        setState(AutoBackupState.DISABLED);
    }

    /**
     * Unlike onStart, this does not check the enabled preference first.
     */
    void refreshState() {
        enableIfPlayServicesAvailable();
    }

    private void showInfoDialogIfNeeded() {
        if (!PreferenceUtils.isAutoBackupInfoShown()) {
            showInfoDialog(new AutoBackupInfoCloseListener(this));
        }
    }

    private void showInfoDialog(final OnDialogCloseListener onCloseListener) {
        // The dialog cannot be cancelled, so it only closes through OK, whose listener is given
        // onCloseListener.
        new AlertDialog.Builder(this)
            .setTitle(R.string.automatic_backup)
            .setMessage(R.string.auto_backup_info_long)
            .setPositiveButton(R.string.ok, new AutoBackupInfoOkClickListener(this, onCloseListener))
            .setCancelable(false)
            .show();
    }

    void showBackupDialogFragment() {
        AutoBackupDialogFragment dialogFragment = new AutoBackupDialogFragment();
        FragmentUtils.showDialog(getSupportFragmentManager(), dialogFragment, "base_automatic_backup_dialog_fragment");
    }

    void backupNow() {
        // Example: if the database file was modified at 1000 ms and driveFile's time is 1500 ms,
        // the toast is shown and no upload starts. At 900 ms, the confirmation dialog appears
        // instead.
        if (isBackupUpToDate()) {
            ToastUtils.show(this, R.string.auto_backup_backup_now_up_to_date);
        }
        else {
            DialogFactory.createConfirmDialog(this, R.string.auto_backup_backup_now_confirm_title, R.string.auto_backup_backup_now_confirm_message, new AutoBackupBackupNowConfirmListener(this)).show();
        }
    }

    private boolean isBackupUpToDate() {
        boolean isUpToDate = false;
        if (driveFile != null) {
            final String localBackupPath = DatabaseUtils.getDatabaseFilePath((Context) this);
            // File.lastModified returns 0 for a missing file, so a missing database counts as up
            // to date against any non-negative cloud time.
            long localModifiedTimestamp = new File(localBackupPath).lastModified();
            long cloudModifiedTimestamp = driveFile.e().getTime();

            // Equal timestamps count as up to date.
            isUpToDate = cloudModifiedTimestamp >= localModifiedTimestamp;
        }
        return isUpToDate;
    }

    /**
     * Start a backup via a task to upload the file to Google Drive
     */
    void startBackup() {
        // The progress dialog is shown before the task starts.
        showBackupProgress();

        // Any earlier task is cancelled before the field is replaced, so onDestroy only has to
        // cancel the newest one.
        AsyncTaskUtils.cancel(backupTask);
        backupTask = new BackupNowTask(this, backupListener);
        backupTask.execute();
    }

    /**
     * Show progress dialog - called when auto backup process starts
     */
    private void showBackupProgress() {
        progressDialog = ProgressDialog.show(this, getString(R.string.auto_backup_backup_now_progress_title), getString(R.string.auto_backup_backup_now_progress_message), true);
    }

    void hideBackupProgress() {
        DialogUtils.dismiss(progressDialog);
        // The field is cleared after dismissing, so a later call passes null to
        // DialogUtils.dismiss.
        progressDialog = null;
    }

    void confirmSwitchAccount() {
        DialogFactory.createConfirmDialog(this, R.string.auto_backup_switch_account_confirm_title, R.string.auto_backup_switch_account_confirm_message, new AutoBackupSwitchAccountConfirmListener(this)).show();
    }

    void switchAccount() {
        // Setting CONNECTING first disables the action button and shows the progress bar before
        // googleApiClient.i() is called.
        setState(AutoBackupState.CONNECTING_TO_PLAY_SERVICES);
        googleApiClient.i();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up simply finishes this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, including a return from another screen, so the state is worked
        // out again from the preference each time.
        if (PreferenceUtils.isAutoBackupEnabled()) {
            enableIfPlayServicesAvailable();
        }
        else {
            setState(AutoBackupState.DISABLED);
        }
    }

    private void enableIfPlayServicesAvailable() {
        // When googleApiClient.j() is true, the screen goes straight to ENABLED. Otherwise it
        // shows CONNECTING and calls googleApiClient.e(), and the final state comes from the
        // connection callbacks.
        if (googleApiClient.j()) {
            setState(AutoBackupState.ENABLED);
        }
        else {
            setState(AutoBackupState.CONNECTING_TO_PLAY_SERVICES);
            googleApiClient.e();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        super.onConnected(bundle);

        // A connection that completes while backups are disabled leaves the current state alone.
        if (PreferenceUtils.isAutoBackupEnabled()) {
            setState(AutoBackupState.ENABLED);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);

        // The failed state is shown only when backups are enabled and the result is null or its
        // a() is false. Otherwise the screen keeps its state, which may still be CONNECTING.
        if (PreferenceUtils.isAutoBackupEnabled() && (connectionResult == null || !connectionResult.a())) {
            setState(AutoBackupState.CONNECTION_TO_PLAY_SERVICES_FAILED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tracked tasks are cancelled when the activity is destroyed.
        AsyncTaskUtils.cancel(lastBackupTask, backupTask);
    }

    private void setState(AutoBackupState state) {
        int actionButtonTextResId = 0;
        switch (state) {
            case DISABLED:
                actionButtonTextResId = R.string.auto_backup_enable;
                break;
            case CONNECTION_TO_PLAY_SERVICES_FAILED:
                actionButtonTextResId = R.string.auto_backup_try_again;
                break;
            case ENABLED:
                actionButtonTextResId = R.string.auto_backup_disable;
                break;
            case CONNECTING_TO_PLAY_SERVICES:
                actionButtonTextResId = R.string.auto_backup_connecting;
                break;
        }

        // Example: CONNECTION_TO_PLAY_SERVICES_FAILED labels the button "try again" and enables
        // it. It shows the cancel button and error text, and hides the progress bar and options.
        actionButton.setText(actionButtonTextResId);
        actionButton.setEnabled(state != AutoBackupState.CONNECTING_TO_PLAY_SERVICES);
        cancelButton.setVisibility(state == AutoBackupState.CONNECTION_TO_PLAY_SERVICES_FAILED ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(state == AutoBackupState.CONNECTING_TO_PLAY_SERVICES ? View.VISIBLE : View.GONE);
        optionsContainer.setVisibility(state == AutoBackupState.ENABLED ? View.VISIBLE : View.GONE);
        errorText.setVisibility(state == AutoBackupState.CONNECTION_TO_PLAY_SERVICES_FAILED ? View.VISIBLE : View.GONE);

        this.state = state;

        // Every call with ENABLED, repeated ones included, restarts the last-backup lookup.
        if (state == AutoBackupState.ENABLED) {
            loadLastBackup();
        }
    }

    /**
     * Start background task to load last backup details
     */
    void loadLastBackup() {
        // Cancelling first means only the newest lookup is tracked. The loading text replaces any
        // earlier result before the new task starts.
        AsyncTaskUtils.cancel(lastBackupTask);

        showLastBackupText(getString(R.string.auto_backup_last_backup_loading));

        lastBackupTask = new LastBackupTask(this, lastBackupListener);
        lastBackupTask.execute();
    }

    /**
     * Show the last backup text - the passed string is the value that should
     * be shown and must already be formatted
     */
    private void showLastBackupText(String text) {
        // The view is looked up on each call rather than kept in a field.
        TextView lastBackupText = ViewUtils.findView(this, R.id.auto_backup_last_backup_text);
        lastBackupText.setText(text);
    }

    /**
     * A public entry point to loadLastBackup, which is package-private.
     */
    public void reloadLastBackup() {
        loadLastBackup();
    }

}
