/*
 * Permission-request callback that casts the result to Boolean and forwards it to
 * RestTimerFragment.onPermissionResult.
 */
package app.timer;

import androidx.activity.result.ActivityResultCallback;

public final class PermissionResultListener implements ActivityResultCallback {
    public PermissionResultListener() {
        super();
    }

    @Override
    public final void onActivityResult(final Object result) {
        RestTimerFragment.onPermissionResult(((Boolean) result));
    }
}
