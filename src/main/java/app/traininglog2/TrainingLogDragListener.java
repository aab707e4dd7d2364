/*
 * Drop listener for DragSortListView. It reports each move's from and to positions, with the
 * captured activity, to the static TrainingLogActivity.onItemMoved.
 */
package app.traininglog2;

import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;

public final class TrainingLogDragListener implements DragSortListView.DropListener {
    public final TrainingLogActivity activity;

    public TrainingLogDragListener(TrainingLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void drop(int from, int to) {
        TrainingLogActivity.onItemMoved(this.activity, from, to);
    }
}
