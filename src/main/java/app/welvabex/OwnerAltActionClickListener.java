/*
 * Sends each click to WorkoutGraphSettingsFragment.onApplyClick, passing the owning fragment given
 * at construction together with the clicked view.
 */
package app.welvabex;

import android.view.View;

public final class OwnerAltActionClickListener implements View.OnClickListener {
   public final WorkoutGraphSettingsFragment owner;

   public OwnerAltActionClickListener(WorkoutGraphSettingsFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      WorkoutGraphSettingsFragment.onApplyClick(this.owner, view);
   }
}
