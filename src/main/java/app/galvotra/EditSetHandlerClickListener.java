/*
 * View click listener that forwards each click, with its view, to the held fragment's static
 * onCancelClick method.
 */
package app.galvotra;

import android.view.View;

public final class EditSetHandlerClickListener implements View.OnClickListener {
    public final TrainingLogCommentsFragment fragment;

    public EditSetHandlerClickListener(TrainingLogCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TrainingLogCommentsFragment.onCancelClick(this.fragment, view);
    }
}
