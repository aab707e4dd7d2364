/*
 * Scrolls the view to its end by passing it to ScrollUtils.
 */
package extensions

import android.widget.ScrollView

import com.github.talderia.galtavo.util.ScrollUtils

fun ScrollView.scrollToEnd() {
    ScrollUtils.scrollToEnd(this)
}
