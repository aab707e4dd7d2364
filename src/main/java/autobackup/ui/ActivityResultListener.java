/*
 * Bridges an activity-result callback to the owning AutomaticBackupActivity: the raw result is
 * cast to Boolean and passed, with the stored activity, to its static handleActivityResult method.
 */
package autobackup.ui;

import androidx.activity.result.ActivityResultCallback;

import com.github.talderia.galtavo.feature.autobackup.AutomaticBackupActivity;

public final class ActivityResultListener implements ActivityResultCallback {
    public final AutomaticBackupActivity activity;

    public ActivityResultListener(AutomaticBackupActivity automaticBackupActivity) {
        this.activity = automaticBackupActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        AutomaticBackupActivity.handleActivityResult(this.activity, (Boolean) obj);
    }
}
