/*
 * Pairs each dialog button kind with its DialogInterface button constant.
 */
package extensions

import android.content.DialogInterface

enum class DialogButton(val value: Int) {
    Positive(DialogInterface.BUTTON_POSITIVE),
    Neutral(DialogInterface.BUTTON_NEUTRAL),
    Negative(DialogInterface.BUTTON_NEGATIVE)
}
