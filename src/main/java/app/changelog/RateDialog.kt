package app.changelog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.EmailLauncher
import com.github.talderia.galtavo.util.IntentFactory
import ui.binding.ScrollViewBinding

/**
 * A dialog used for rating the app
 */
object RateDialog {

    /**
     * Creates a new rate dialog
     */
    fun createDialog(context: Context): AlertDialog {
        val binding = ScrollViewBinding.inflate(LayoutInflater.from(context))

        // Rows map by layout position: the second rates the app, the third opens email, and the
        // first opens the supporter listing.
        binding.secondRow.setOnClickListener { view -> onRateClick(context, view) }
        binding.thirdRow.setOnClickListener { view -> onContactClick(context, view) }
        binding.firstRow.setOnClickListener { view -> onSupporterClick(context, view) }

        // A null positive listener still closes the dialog when Close is pressed.
        val dialogBuilder = AlertDialog.Builder(context)
                .setTitle(R.string.rate_feedback_title)
                .setView(binding.root)
                .setPositiveButton(R.string.close, null)
        return dialogBuilder.create()
    }

    /**
     * Called when the rate app option is clicked
     */
    @JvmStatic
    fun onRateClick(context: Context, view: View) {
        openMarketListing(context)
    }

    /**
     * Opens the app listing for the market, falling back to the web listing
     */
    private fun openMarketListing(context: Context) {
        // Tries the market: URI first. The web listing is opened only when openUrl reports that
        // the market: URI failed.
        if (!IntentFactory.openUrl(context, "market://details?id=com.example.workoutapp")) {
            IntentFactory.openUrl(context, "https://play.google.com/store/apps/details?id=com.example.workoutapp")
        }
    }

    /**
     * Called when the supporter option is clicked
     */
    @JvmStatic
    fun onSupporterClick(context: Context, view: View) {
        openSupporterListing(context)
    }

    /**
     * Opens the listing for the supporter app
     */
    private fun openSupporterListing(context: Context) {
        // There is no market: attempt here; the supporter listing is always opened as a web URL.
        IntentFactory.openUrl(context, "https://play.google.com/store/apps/details?id=com.example.workoutapp.supporter")
    }

    /**
     * Called when the contact option is clicked
     */
    @JvmStatic
    fun onContactClick(context: Context, view: View) {
        openEmail(context)
    }

    /**
     * Opens a compose email dialog in the default email app
     */
    private fun openEmail(context: Context) {
        EmailLauncher.composeEmail(context)
    }
}
