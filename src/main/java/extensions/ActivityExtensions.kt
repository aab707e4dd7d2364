package extensions

import android.app.Activity
import android.view.WindowManager

/**
 * Sets the window to resize for the keyboard; any exception is only printed, never rethrown.
 */
fun Activity.setAdjustResizeInputMode() {
    try {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
}
