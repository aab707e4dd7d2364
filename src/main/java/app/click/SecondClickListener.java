/*
 * Forwards each click to the static SettingsFragment.onEditToggleClick, passing the fragment
 * captured at construction and the clicked view.
 */
package app.click;

import android.view.View;

public final class SecondClickListener implements View.OnClickListener {
   public final SettingsFragment host;
   
   public SecondClickListener(SettingsFragment settingsFragment) {
      host = settingsFragment;
   }
   
   @Override
   public void onClick(View view) {
      SettingsFragment.onEditToggleClick(host, view);
   }
}
