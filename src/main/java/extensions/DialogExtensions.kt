/*
 * Attaches a click listener to one button of an AlertDialog. A null dialog or one of another type
 * is only logged and then ignored.
 */
package extensions

import android.app.AlertDialog
import android.app.Dialog
import android.view.View

import com.github.talderia.galtavo.util.AppLog

fun Dialog?.setButtonClickListener(buttonType: DialogButton, onClickListener: View.OnClickListener) {
    val alertDialog = this as? AlertDialog ?: run {
        AppLog.logError("dialog was not an instance of AlertDialog")
        return
    }

    // If the dialog has no such button, no listener is set.
    alertDialog.getButton(buttonType.value)?.setOnClickListener(onClickListener)
}
