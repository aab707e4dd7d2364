/*
 * Forwards each click to the static SettingsFragment.onEditClick, passing the fragment captured at
 * construction and the clicked view.
 */
package app.click;

import android.view.View;

public final class FourthClickListener implements View.OnClickListener {
   public final SettingsFragment host;
   
   public FourthClickListener(SettingsFragment settingsFragment) {
      host = settingsFragment;
   }
   
   @Override
   public void onClick(View view) {
      SettingsFragment.onEditClick(host, view);
   }
}
