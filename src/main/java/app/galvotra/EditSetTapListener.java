/*
 * Click listener that captures both a TrainingLogCommentsFragment and one
 * TrainingLogWithCommentEditView at construction, so a later click tells the fragment's static
 * onDeleteClick which edit view, and which clicked view, it concerns.
 */
package app.galvotra;

import android.view.View;

import com.github.talderia.galtavo.feature.exercise.editset.TrainingLogWithCommentEditView;

public final class EditSetTapListener implements View.OnClickListener {
    public final TrainingLogCommentsFragment fragment;
    public final TrainingLogWithCommentEditView editView;

    public EditSetTapListener(TrainingLogCommentsFragment fragment, TrainingLogWithCommentEditView editView) {
        this.fragment = fragment;
        this.editView = editView;
    }

    @Override
    public final void onClick(View view) {
        TrainingLogCommentsFragment.onDeleteClick(this.fragment, this.editView, view);
    }
}
