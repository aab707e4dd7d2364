/*
 * Forwards each view click, along with the clicked view, to the static onAddClick of the
 * TrainingLogCommentsFragment given at construction.
 */
package app.galvotra;

import android.view.View;

public final class EditSetViewClickListener implements View.OnClickListener {
    public final TrainingLogCommentsFragment fragment;

    public EditSetViewClickListener(TrainingLogCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TrainingLogCommentsFragment.onAddClick(this.fragment, view);
    }
}
