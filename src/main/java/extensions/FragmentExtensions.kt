/*
 * Shows the receiving DialogFragment under the given tag by passing it to FragmentUtils.
 */
package extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.github.talderia.galtavo.util.FragmentUtils

fun DialogFragment.showDialogFragment(fragmentManager: FragmentManager, tag: String) {
    FragmentUtils.showDialogFragment(fragmentManager, this, tag)
}
