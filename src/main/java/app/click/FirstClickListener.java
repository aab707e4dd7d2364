/*
 * Forwards each click to the static SettingsFragment.onDialogButtonClick, passing the fragment
 * captured at construction and the clicked view.
 */
package app.click;

import android.view.View;

public final class FirstClickListener implements View.OnClickListener {
   public final SettingsFragment host;
   
   public FirstClickListener(SettingsFragment settingsFragment) {
      host = settingsFragment;
   }
   
   @Override
   public void onClick(View view) {
      SettingsFragment.onDialogButtonClick(host, view);
   }
}
