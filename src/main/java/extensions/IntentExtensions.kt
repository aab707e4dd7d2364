/*
 * Returns the intent's extras Bundle, or throws IllegalStateException when it is null.
 */
package extensions

import android.content.Intent
import android.os.Bundle

fun Intent.getNonNullExtras(): Bundle {
    return extras ?: throw IllegalStateException("extras was null")
}
