/*
 * Dialog positive-button listener that holds the fragment and the logs checked when the dialog was
 * built; onClick passes both, with the dialog and button index, to handleMergeConfirm, which
 * merges them.
 */
package ui.merge;

import android.content.DialogInterface;

import java.util.List;

public final class MergeConfirmListener implements DialogInterface.OnClickListener {
   public final ExerciseMergeFragment fragment;
   public final List logs;

   public MergeConfirmListener(ExerciseMergeFragment fragment, List logs) {
      this.fragment = fragment;
      this.logs = logs;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      ExerciseMergeFragment.handleMergeConfirm(this.fragment, this.logs, dialog, which);
   }
}
