/*
 * Receives an untyped task result, casts it to LoadSummaryTask.SummaryResult and delivers it to
 * the held fragment's static data-loaded handler, throwing ClassCastException on any other type.
 */
package app.traininglog.summary;

import app.task.LoadSummaryTask;
import app.task.ResultCallback;

public final class ResultHandler implements ResultCallback {

    public final TrainingLogFragment host;

    public ResultHandler(TrainingLogFragment host) {
        this.host = host;
    }

    @Override
    public final void onResult(Object result) {
        TrainingLogFragment.onDataLoadedStatic(host, (LoadSummaryTask.SummaryResult) result);
    }
}
