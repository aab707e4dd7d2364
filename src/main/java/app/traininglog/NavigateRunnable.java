/*
 * Runnable that, when run, hands the activity and drawer item it was built with to
 * TrainingLogFragment.openFromDrawer. The navigation can therefore be posted and happen later
 * rather than at construction.
 */
package app.traininglog;

import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.model.TrainingLogDrawerItem;

/**
 * Opens the training log of a drawer item's exercise.
 */
public final class NavigateRunnable implements Runnable {
    public final TrainingLogActivity activity;
    public final TrainingLogDrawerItem item;

    public NavigateRunnable(TrainingLogActivity activity, TrainingLogDrawerItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        TrainingLogFragment.openFromDrawer(this.activity, this.item);
    }
}
