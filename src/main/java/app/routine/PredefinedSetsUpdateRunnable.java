/*
 * Runnable that calls TrainingLogFragment.onResetScrollRequested for the stored fragment whenever
 * it is run.
 */
package app.routine;

public final class PredefinedSetsUpdateRunnable implements Runnable {
    public final TrainingLogFragment fragment;

    public PredefinedSetsUpdateRunnable(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TrainingLogFragment.onResetScrollRequested(this.fragment);
    }
}
