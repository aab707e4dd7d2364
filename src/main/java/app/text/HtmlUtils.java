/*
 * Passes the text and flags straight to Html.fromHtml and returns the styled Spanned result.
 */
package app.text;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.Spanned;

@SuppressLint("InlinedApi")
public final class HtmlUtils {
    public static Spanned fromHtml(String text, int flags) {
        return Html.fromHtml(text, flags);
    }
}
