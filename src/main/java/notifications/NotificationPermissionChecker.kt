package notifications

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

/**
 * Class to represent whether notifications are allowed (required for Android 13/API 33 and above)
 */
object NotificationPermissionChecker {
    /**
     * Returns false for any state other than PERMISSION_GRANTED.
     */
    private fun checkPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Checks whether notifications are allowed.
     *
     * NOTE: This was introduced in Android 13/API level 33. Below that version it always returns true.
     *
     * @param context the context
     * @return true if notifications are allowed, false otherwise
     */
    fun areNotificationsAllowed(context: Context): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from TIRAMISU, so earlier versions need
        // no grant check.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            true
        } else {
            checkPermission(context, Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
