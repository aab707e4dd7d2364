/*
 * Forwards each view click to the static SettingsFragment.onDoneAction. It passes along the
 * fragment and the radio group binding captured at construction, plus the clicked view.
 */
package app.click;

import android.view.View;

import ui.binding.RadioGroupBinding;

public final class FifthClickListener implements View.OnClickListener {
   public final SettingsFragment host;
   public final RadioGroupBinding payload;
   
   public FifthClickListener(SettingsFragment settingsFragment, RadioGroupBinding radioButtonGroup) {
      host = settingsFragment;
      payload = radioButtonGroup;
   }
   
   @Override
   public void onClick(View view) {
      SettingsFragment.onDoneAction(host, payload, view);
   }
}
