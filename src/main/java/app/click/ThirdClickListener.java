/*
 * Forwards each click to the static SettingsFragment.onAddClick, passing the fragment captured at
 * construction and the clicked view.
 */
package app.click;

import android.view.View;

public final class ThirdClickListener implements View.OnClickListener {
   public final SettingsFragment host;
   
   public ThirdClickListener(SettingsFragment settingsFragment) {
      host = settingsFragment;
   }
   
   @Override
   public void onClick(View view) {
      SettingsFragment.onAddClick(host, view);
   }
}
