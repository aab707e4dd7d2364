/*
 * Formats a Calendar through DateUtils, using the yyyy-MM-dd pattern by default.
 */
package extensions

import com.github.talderia.galtavo.util.DateUtils

import java.util.Calendar

fun Calendar.formatDate(format: String = "yyyy-MM-dd"): String {
    return DateUtils.formatCalendar(this, format)
}
