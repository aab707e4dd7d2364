/*
 * Receives the result of LoadSummaryTask and passes it to WorkoutShareFragment.onSummaryLoaded,
 * which fills the list and the info header. The cast assumes a SummaryResult.
 */
package app.workout.share;

import app.task.ResultCallback;
import app.task.LoadSummaryTask;

public final class SummaryLoadCallback implements ResultCallback {
    public final WorkoutShareFragment fragment;

    public SummaryLoadCallback(WorkoutShareFragment workoutShareFragment) {
        this.fragment = workoutShareFragment;
    }

    @Override // app.task.ResultCallback
    public final void onResult(Object obj) {
        WorkoutShareFragment.onSummaryLoaded(this.fragment, (LoadSummaryTask.SummaryResult) obj);
    }
}
