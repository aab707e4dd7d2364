/*
 * Shows an alert telling the user a restore failed, with the error message as its scrolling text.
 * Choosing the take-action button opens a help dialog that receives the same parameters. Params
 * travel in the fragment's arguments bundle as a Parcelable under KEY_PARAMS. Factory.create
 * writes them there and onCreate reads them back, so onCreate must run before onCreateDialog or
 * showHelpDialog touch the lateinit field.
 */
package app.backup2

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.FragmentUtils
import extensions.getParcelableOrThrow
import extensions.showDialogFragment
import java.io.File
import ui.binding.ScrollTextBinding

class RestoreErrorDialog : DialogFragment() {

    /**
     * Error dialog params
     */
    data class Params(
        val errorMessage: String,
        val errorDetail: String? = null,
        val backupFile: File? = null
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * The write order here (message, detail, then file as Serializable) must match the read
         * order in createFromParcel, or fields would be swapped on restore.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(errorMessage)
            out.writeString(errorDetail)
            out.writeSerializable(backupFile)
        }

        class ErrorParamsCreator : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                // The !! holds for parcels produced by writeToParcel, since errorMessage is
                // non-null there; detail and file may come back null.
                return Params(parcel.readString()!!, parcel.readString(), parcel.readSerializable() as File?)
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = ErrorParamsCreator()
        }
    }

    class Factory {
        /**
         * Params go into arguments rather than a constructor so they are still there when the
         * framework recreates the fragment.
         */
        fun create(params: Params) = RestoreErrorDialog().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_PARAMS, params)
            }
        }
    }

    private lateinit var params: Params

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Later callbacks rely on this field being set here.
        params = FragmentUtils.requireArguments(this).getParcelableOrThrow(KEY_PARAMS)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(requireContext())
        val binding = ScrollTextBinding.inflate(inflater)
        val textView = binding.textView
        textView.text = params.errorMessage

        // The positive button has a null listener, so it only closes the dialog; the negative
        // button leads on to the help dialog.
        return AlertDialog.Builder(activity)
            .setTitle(R.string.restore_error_title)
            .setIcon(R.drawable.ic_error)
            .setPositiveButton(R.string.dialog_ok, null)
            .setNegativeButton(R.string.restore_error_take_action) { _, _ -> showHelpDialog() }
            .setView(binding.root)
            .create()
    }

    private fun showHelpDialog() {
        val options = RestoreErrorHelpFragment.factory.create(params)
        options.showDialogFragment(requireFragmentManager(), "restore_error_help_dialog_fragment")
    }

    companion object {

        val factory = Factory()

        private const val KEY_PARAMS = "params"
    }
}
