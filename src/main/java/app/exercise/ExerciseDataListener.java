/*
 * Adapts ExerciseLogFragment's summary load to the ResultCallback interface. The task's result is
 * cast to SummaryResult and forwarded to the fragment's binding code.
 */
package app.exercise;

import app.task.LoadSummaryTask;
import app.task.ResultCallback;

public final class ExerciseDataListener implements ResultCallback {
    public final ExerciseLogFragment fragment;

    public ExerciseDataListener(ExerciseLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        ExerciseLogFragment.handleDataLoaded(fragment, (LoadSummaryTask.SummaryResult) obj);
    }
}
