/*
 * Runnable that, when run, calls the held fragment's static onScrollBottomClick, carrying no other
 * state.
 */
package app.galvotra;

public final class EditSetStopRunnable implements Runnable {
    public final TrainingLogCommentsFragment fragment;

    public EditSetStopRunnable(TrainingLogCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TrainingLogCommentsFragment.onScrollBottomClick(this.fragment);
    }
}
