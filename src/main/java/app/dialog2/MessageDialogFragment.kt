/*
 * Shows a message in a scrollable alert dialog with a fixed title, a positive button handled by
 * DialogButtonListener, and a cancel button that only dismisses. newInstance stores the text in
 * the arguments bundle under "message". onCreate reads it into a field before onCreateDialog
 * inflates the view, so the fragment must always be built with that argument.
 */
package app.dialog2

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.IntentFactory
import extensions.getCharSequenceOrThrow
import ui.binding.ScrollMessageBinding

class MessageDialogFragment : DialogFragment() {

    private lateinit var message: CharSequence

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws IllegalStateException when no bundle was set, for example if the
        // fragment is constructed directly instead of through newInstance.
        val args = requireArguments()

        message = args.getCharSequenceOrThrow("message")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = ScrollMessageBinding.inflate(LayoutInflater.from(context))

        binding.messageView.text = message

        return AlertDialog.Builder(context)
            .setTitle(R.string.error)
            .setView(binding.root)
            .setPositiveButton(R.string.rate, DialogButtonListener(this))
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    /**
     * Both parameters are ignored; the click only opens a fixed store URL through IntentFactory.
     */
    private fun openPlayStore(dialogInterface: DialogInterface, i: Int) {
        IntentFactory.openUrl(context,
            "https://play.google.com/store/apps/details?id=com.example.supporter")
    }

    companion object Factory {
        /** Called by DialogButtonListener for the rate button. */
        @JvmStatic
        fun onRateClick(owner: MessageDialogFragment, dialogInterface: DialogInterface, i: Int) {
            owner.openPlayStore(dialogInterface, i)
        }

        fun newInstance(message: CharSequence): MessageDialogFragment {
            val fragment = MessageDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("message", message)
            fragment.arguments = bundle

            return fragment
        }
    }
}
