/*
 * Sends each click to WorkoutGraphSettingsFragment.onDefaultClick, passing the owning fragment
 * given at construction together with the clicked view.
 */
package app.welvabex;

import android.view.View;

public final class OwnerActionClickListener implements View.OnClickListener {
   public final WorkoutGraphSettingsFragment owner;

   public OwnerActionClickListener(WorkoutGraphSettingsFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      WorkoutGraphSettingsFragment.onDefaultClick(this.owner, view);
   }
}
