/*
 * Runnable that, when run, calls the held fragment's static onScrollTopClick, keeping no other
 * state.
 */
package app.galvotra;

public final class EditSetCloseRunnable implements Runnable {
    public final TrainingLogCommentsFragment fragment;

    public EditSetCloseRunnable(TrainingLogCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TrainingLogCommentsFragment.onScrollTopClick(this.fragment);
    }
}
