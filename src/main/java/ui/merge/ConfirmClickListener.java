/*
 * Forwards a click on the merge button to the fragment it holds, through the static
 * handleConfirmClick bridge, which opens the confirmation dialog.
 */
package ui.merge;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
   public final ExerciseMergeFragment fragment;

   public ConfirmClickListener(ExerciseMergeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      ExerciseMergeFragment.handleConfirmClick(this.fragment, view);
   }
}
