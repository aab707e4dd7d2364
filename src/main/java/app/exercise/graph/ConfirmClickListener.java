/*
 * Dialog button listener that passes every click, with its dialog and button index, to
 * TrainingLogGraphFragment.onDialogClick along with the callback given at construction.
 */
package app.exercise.graph;

import android.content.DialogInterface;

import com.github.talderia.galtavo.util.ConfirmCallback;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

  public final ConfirmCallback owner;

  public ConfirmClickListener(final ConfirmCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    TrainingLogGraphFragment.onDialogClick(this.owner, dialog, which);
  }
}
