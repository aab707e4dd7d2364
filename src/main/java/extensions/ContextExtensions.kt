/*
 * Fills a string resource with the given arguments, then parses the result as legacy-mode HTML
 * into a Spanned.
 */
package extensions

import android.content.Context
import android.text.Spanned

import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

fun Context.getHtmlString(@StringRes resId: Int, vararg args: String): Spanned {
    val htmlString = getString(resId, *args)
    return HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
