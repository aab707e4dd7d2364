/*
 * Runnable that fixes a fragment and one edit view at construction and, when run, passes both to
 * the fragment's static onScrollToEditView.
 */
package app.galvotra;

import com.github.talderia.galtavo.feature.exercise.editset.TrainingLogWithCommentEditView;

public final class EditSetViewRunnable implements Runnable {
    public final TrainingLogCommentsFragment fragment;
    public final TrainingLogWithCommentEditView editView;

    public EditSetViewRunnable(TrainingLogCommentsFragment fragment, TrainingLogWithCommentEditView editView) {
        this.fragment = fragment;
        this.editView = editView;
    }

    @Override
    public final void run() {
        TrainingLogCommentsFragment.onScrollToEditView(this.fragment, this.editView);
    }
}
