/*
 * Result callback of a background load. The list of TrainingLog entries it receives goes, with the
 * fragment held since construction, to the fragment's static forwardSetLogs.
 */
package app.traininglog;

import app.task.ResultCallback;

import com.github.talderia.galtavo.model.TrainingLog;

import java.util.List;

/**
 * Hands the loaded sets of the exercise to the fragment.
 */
public final class LogsLoadedCallback implements ResultCallback<List<TrainingLog>> {
    public final TrainingLogFragment fragment;

    public LogsLoadedCallback(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(List<TrainingLog> logs) {
        TrainingLogFragment.forwardSetLogs(this.fragment, logs);
    }
}
