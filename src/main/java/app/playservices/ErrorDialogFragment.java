/*
 * Wraps an existing Dialog in a DialogFragment so a fragment manager can show it. newInstance
 * stores the dialog, clears the dialog's own cancel and dismiss listeners so the fragment's
 * callbacks receive those events, and keeps an optional cancel listener that onCancel forwards to.
 */
package app.playservices;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class ErrorDialogFragment extends DialogFragment {

  private Dialog dialog = null;
  private DialogInterface.OnCancelListener cancelListener = null;

  public static ErrorDialogFragment newInstance(
      Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
    ErrorDialogFragment result = new ErrorDialogFragment();
    // Set a dialog for us to use
    result.dialog =
        Preconditions.checkNotNull(dialog, "Cannot display null dialog");
    dialog.setOnCancelListener(null);
    dialog.setOnDismissListener(null);

    // Keep the given OnCancelListener, if any
    if (cancelListener != null) {
      result.cancelListener = cancelListener;
    }
    return result;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if (this.cancelListener != null) {
      this.cancelListener.onCancel(dialog);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A fragment recreated by the platform has no dialog, so turning off showsDialog keeps it from
    // showing a missing one.
    if ((this.dialog == null)) {
      setShowsDialog(false);
    }
    return this.dialog;
  }

  @Override
  public void show(FragmentManager fragmentManager, String tag) {
    super.show(fragmentManager, tag);
  }
}
