/*
 * Shows the parsed changelog as themed HTML in a WebView inside a non-cancelable alert dialog. The
 * neutral rate-and-feedback button opens RateDialog. onCreateDialog parses and renders the content
 * each time the dialog is created, and onStart then binds the neutral button's real click handler.
 */
package app.changelog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.github.talderia.galtavo.R
import extensions.DialogButton
import extensions.setButtonClickListener

class ChangeLogDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val parseResult = ChangeLogParser(requireContext()).parse()
        // A parse failure still produces a page because renderError shows a message, but a
        // successful parse with no versions renders an empty string and leaves the WebView blank.
        val content = when (parseResult) {
            is ChangeLogParser.ParseResult.Success -> ChangeLogRenderer.render(requireContext(), parseResult.versions)
            is ChangeLogParser.ParseResult.Error -> ChangeLogRenderer.renderError(requireContext())
        }

        val webView = WebView(requireContext())
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)

        val dialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.changelog)
                .setView(webView)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                // No-op listener; the neutral click is handled in onStart
                .setNeutralButton(R.string.rate_feedback) { _, _ -> }
                .create()
        // This is set on the fragment as well as on the builder because DialogFragment applies its
        // own cancelable flag to the dialog it manages.
        isCancelable = false
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart, which shows the dialog, so the neutral button exists by
        // the time the listener is attached.
        requireDialog().setButtonClickListener(DialogButton.Neutral) { showRateDialog() }
    }

    /**
     * Shows the rate dialog.
     */
    private fun showRateDialog() {
        val rateDialog = RateDialog.createDialog(requireContext())
        rateDialog.show()
    }

    companion object {
        fun newInstance(): ChangeLogDialog = ChangeLogDialog()

        // The forms the listener classes call: the neutral button's no-op and the rate click.
        @JvmStatic
        fun onNeutralClick(dialog: DialogInterface, which: Int) {}

        @JvmStatic
        fun onRateButtonClick(dialog: ChangeLogDialog, view: View) = dialog.showRateDialog()
    }
}
