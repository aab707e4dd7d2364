/*
 * Receives the LoadSummaryTask result, casts it to SummaryResult, and hands it to the fragment
 * through handleLoadResult.
 */
package app.zenrifen;

import app.task.ResultCallback;

import app.task.LoadSummaryTask;

public final class LoadResultCallback implements ResultCallback {
    public final CopyWorkoutDialogFragment fragment;

    public LoadResultCallback(CopyWorkoutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object object) {
        CopyWorkoutDialogFragment.handleLoadResult(fragment, (LoadSummaryTask.SummaryResult) object);
    }
}
