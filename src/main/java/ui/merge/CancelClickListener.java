/*
 * Forwards a click on the merge screen's cancel button to the fragment it holds, through
 * ExerciseMergeFragment's static handleCancelClick bridge.
 */
package ui.merge;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
   public final ExerciseMergeFragment fragment;

   public CancelClickListener(ExerciseMergeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      ExerciseMergeFragment.handleCancelClick(this.fragment, view);
   }
}
