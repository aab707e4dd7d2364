/*
 * Updates a TextView's text only when the new value really differs, and resets it through
 * KeyboardUtils. Spanned values are compared with equals. Any other value is compared character by
 * character, so a different instance holding the same characters does not trigger setText.
 */
package extensions

import android.text.Spanned
import android.widget.TextView

import com.github.talderia.galtavo.util.KeyboardUtils

fun TextView.setTextIfChanged(charSequence: CharSequence?) {
    val text = text
    // The same instance, or null while the view is empty, counts as unchanged.
    if (charSequence === text || charSequence == null && text.length == 0) {
        return
    }

    val textChanged = if (charSequence is Spanned) {
        charSequence != text
    } else {
        textDiffers(charSequence, text)
    }

    if (textChanged) {
        setText(charSequence)
    }
}

/**
 * Returns true when exactly one value is null, when the lengths differ, or at the first unequal
 * character. For example, "abc" and "abd" differ at index 2.
 */
private fun textDiffers(a: CharSequence?, b: CharSequence?): Boolean {
    if ((a == null) != (b == null)) {
        return true
    }

    if (a == null) {
        return false
    }

    val length = a.length
    if (length != b!!.length) {
        return true
    }

    for (i in 0 until length) {
        if (a[i] != b[i]) {
            return true
        }
    }

    return false
}

fun TextView.resetText() {
    KeyboardUtils.resetTextView(this)
}
