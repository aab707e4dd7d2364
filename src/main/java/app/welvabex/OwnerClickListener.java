/*
 * Sends each click to WorkoutGraphSettingsFragment.onCancelClick with the owning fragment given at
 * construction and the clicked view.
 */
package app.welvabex;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
   public final WorkoutGraphSettingsFragment owner;

   public OwnerClickListener(WorkoutGraphSettingsFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      WorkoutGraphSettingsFragment.onCancelClick(this.owner, view);
   }
}
