/*
 * Casts the raw task result to LoadSummaryTask.SummaryResult and passes it to
 * MoveLogsFragment.onSummaryLoaded; any other result type throws ClassCastException.
 */
package app.ui.move;

import app.task.ResultCallback;
import app.task.LoadSummaryTask;

public final class SummaryResultCallback implements ResultCallback {
    public final MoveLogsFragment fragment;

    public SummaryResultCallback(final MoveLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(final Object result) {
        MoveLogsFragment.onSummaryLoaded(fragment, (LoadSummaryTask.SummaryResult)result);
    }
}
