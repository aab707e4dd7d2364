/*
 * Runnable that calls TrainingLogFragment.onScrollToBottomRequested for the stored fragment
 * whenever it is run.
 */
package app.routine;

public final class PredefinedSetsDelayedRunnable implements Runnable {
    public final TrainingLogFragment fragment;

    public PredefinedSetsDelayedRunnable(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TrainingLogFragment.onScrollToBottomRequested(this.fragment);
    }
}
