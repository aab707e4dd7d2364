/*
 * Confirmation callback that does one thing on confirm: it calls
 * TrainingLogGraphFragment.enablePersonalRecordsOnboarding.
 */
package app.exercise.graph;

import com.github.talderia.galtavo.util.ConfirmCallback;

public final class ClearAction implements ConfirmCallback {

  @Override
  public final void onConfirm() {
    TrainingLogGraphFragment.enablePersonalRecordsOnboarding();
  }
}
