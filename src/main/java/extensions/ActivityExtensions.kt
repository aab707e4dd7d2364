package extensions

import android.app.Activity
import android.view.WindowManager

/**
 * Sets the keyboard state to always hidden; any exception is only printed, never rethrown.
 */
fun Activity.setAdjustResizeInputMode() {
    try {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
}
