package app.traininglog;

import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;

/**
 * Passes a dragged set row's old and new positions to the fragment.
 */
public final class RowDropListener implements DragSortListView.DropListener {
    public final TrainingLogFragment fragment;

    public RowDropListener(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void drop(int from, int to) {
        TrainingLogFragment.forwardRowMoved(this.fragment, from, to);
    }
}
