/*
 * Receives the loader's result as a raw Object, casts it to List and passes it through
 * handleLogsLoaded to the fragment's applyLogs.
 */
package ui.merge;

import app.task.ResultCallback;

import java.util.List;

public final class TrainingLogsLoadedCallback implements ResultCallback {
   public final ExerciseMergeFragment fragment;

   public TrainingLogsLoadedCallback(ExerciseMergeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResult(Object logs) {
      ExerciseMergeFragment.handleLogsLoaded(this.fragment, (List) logs);
   }
}
