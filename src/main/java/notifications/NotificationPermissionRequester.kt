package notifications

import android.Manifest
import android.content.Context
import android.os.Build

import androidx.activity.result.ActivityResultLauncher

object NotificationPermissionRequester {
    /**
     * Does nothing below API 33 or when the permission is already granted; any result arrives
     * through the launcher's callback.
     */
    fun requestPermission(context: Context, permissionLauncher: ActivityResultLauncher<String>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Nothing to do for versions below API 33
            return
        }

        if (NotificationPermissionChecker.areNotificationsAllowed(context)) {
            // Nothing to request as we already have permission
            return
        }

        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
