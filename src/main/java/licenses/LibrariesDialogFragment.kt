package licenses

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.ColorFormatter
import com.github.talderia.galtavo.util.DialogSizer
import com.github.talderia.galtavo.util.ThemeAttributes

class LibrariesDialogFragment : DialogFragment() {

    companion object Factory {

        fun create(): LibrariesDialogFragment = LibrariesDialogFragment()
    }

    private fun buildLibrariesHtml(): String {
        // The list order is the display order, and every entry repeats the same license text.
        val libraries = listOf(
            Library(
                "AndroidX",
                "Copyright 2018 The Android Open Source Project"
            ),
            Library("DragSortListView", "Copyright 2012 Alex Sample"),
            Library("Otto", "Copyright 2012 Square, Inc."),
            Library("Crouton", "Copyright 2012 - 2013 Sam Example")
        )
        return HtmlBuilder(requireContext()).build(libraries)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.let { DialogSizer.forDialog(it).useMinWidth().applySize() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val webView = WebView(requireActivity())
        // The page is passed inline as UTF-8 HTML with no base URL, and it is rebuilt each time
        // the dialog is created.
        webView.loadDataWithBaseURL(null, buildLibrariesHtml(), "text/html", "utf-8", null)
        return AlertDialog.Builder(activity)
                .setTitle(R.string.menu_licenses)
                .setView(webView)
                .setPositiveButton(R.string.button_close, null)
                .create()
    }

    private data class Library(val name: String, val copyright: String)

    @SuppressWarnings("SyntheticAccessor")
    private class HtmlBuilder(private val context: Context) {
        /**
         * The header must come first, because it opens the html and body tags that the footer
         * closes.
         */
        fun build(libraries: List<Library>): String {
            return StringBuilder().apply {
                appendHeader(this)
                appendLibraries(this, libraries)
                appendFooter(this)
            }
                    .toString()
        }

        private fun appendFooter(stringBuilder: StringBuilder) {
            stringBuilder.append("</body></html>")
        }

        private fun appendHeader(stringBuilder: StringBuilder) {
            // Each color is read from the theme attribute's data word and formatted as #RRGGBB, so
            // any alpha is dropped. The pre-wrap and break-word rules let long license lines wrap
            // inside the dialog's width.
            val style = """
                    body { background-color: ${ColorFormatter.formatColor(ThemeAttributes.resolveAttributeData(context, R.attr.colorContentBackground))}; font-family: sans-serif; overflow-wrap: break-word; color: ${ColorFormatter.formatColor(ThemeAttributes.resolveAttributeData(context, R.attr.customThemeLabelColor))}; } 
                    pre { background-color: ${ColorFormatter.formatColor(ThemeAttributes.resolveAttributeData(context, R.attr.colorHighlightBackground))}; padding: 1em; white-space: pre-wrap; } 
                    p { text-align: center; margin: 0; }
                """.trimIndent()
            stringBuilder.append("<html><head><style type=\"text/css\">")
                    .append(style)
                    .append("</style></head><body>")
        }

        private fun appendLibraries(stringBuilder: StringBuilder, libraries: List<Library>) {
            // The license is read once per page and shared by all entries; use closes both the
            // stream and the reader, even if reading throws.
            val license =
                context.resources.openRawResource(R.raw.apache_license_2_0).use { inputStream ->
                    inputStream.bufferedReader().use { it.readText() }
                }
            libraries.forEach { appendLibrary(stringBuilder, it, license) }
        }

        private fun appendLibrary(stringBuilder: StringBuilder, library: Library, license: String) {
            stringBuilder
                    .append("<p><b>")
                    .append(library.name)
                    .append("</b></p>")
                    .append("<pre>")
                    .append(library.copyright)
                    .append("<br /><br />")
                    .append(license)
                    .append("</pre>")
        }

    }
}
