package com.github.talderia.galtavo.feature.settings;

import android.app.Fragment;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.IntentFactory;

import app.backup2.RestoreFragment;
import app.listener.BackupSettingsFragment;
import app.ralrelor.HomeScreenSettingsFragment;
import app.ralrelor.DeleteWorkoutHistoryDialogFragment;
import app.ralrelor.SetLimitDialogFragment;
import app.ralrelor.SettingsFragment;
import export.ExportFragment;

/**
 * Hosts the settings screen. The preference screens are platform fragments shown in the content
 * area; sub-screens that are dialogs go through the support fragment manager.
 */
public class SettingsActivity extends FragmentActivity {

    private static final String TAG_SETTINGS = "settings_fragment";
    private static final String TAG_HOME_SCREEN_SETTINGS = "home_screen_settings_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);

        // After a configuration change the fragment manager restores the screens by itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment(), TAG_SETTINGS)
                    .commit();
        }
    }

    /**
     * Shows the home screen settings in place of the main list; Back returns to the main list.
     */
    public void showHomeScreenSettings() {
        Fragment fragment = new HomeScreenSettingsFragment();
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, TAG_HOME_SCREEN_SETTINGS)
                .addToBackStack(TAG_HOME_SCREEN_SETTINGS)
                .commit();
    }

    public void editHomeScreenSetLimit() {
        showDialog(SetLimitDialogFragment.newInstance(), "set_limit_dialog_fragment");
    }

    public void showExport() {
        showDialog(new ExportFragment(), "export_fragment");
    }

    public void showDeleteWorkoutHistory() {
        showDialog(DeleteWorkoutHistoryDialogFragment.newInstance(), "delete_workout_history_fragment");
    }

    public void showBackup() {
        showDialog(BackupSettingsFragment.newInstance(), "backup_fragment");
    }

    public void showRestore() {
        showDialog(RestoreFragment.newInstance(), "restore_fragment");
    }

    /**
     * Opens the automatic backup screen, which asks the user to sign in right away.
     */
    public void showAutomaticBackup() {
        startActivity(IntentFactory.createAutomaticBackupIntent(this, true));
    }

    private void showDialog(DialogFragment fragment, String tag) {
        FragmentUtils.showDialogFragment(getSupportFragmentManager(), fragment, tag);
    }
}
