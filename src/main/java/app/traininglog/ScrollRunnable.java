package app.traininglog;

/**
 * Scrolls the set list to its last row.
 */
public final class ScrollRunnable implements Runnable {
    public final TrainingLogFragment fragment;

    public ScrollRunnable(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TrainingLogFragment.forwardSelectLast(this.fragment);
    }
}
