/*
 * Confirmation callback that does one thing on confirm: it calls
 * TrainingLogGraphFragment.enableRepGraphOnboardingAll.
 */
package app.exercise.graph;

import com.github.talderia.galtavo.util.ConfirmCallback;

public final class ResetAction implements ConfirmCallback {

  @Override
  public final void onConfirm() {
    TrainingLogGraphFragment.enableRepGraphOnboardingAll();
  }
}
