/*
 * Holds a TrainingLogCommentsFragment and forwards each view click, with the clicked view, to that
 * fragment's static onSaveClick method.
 */
package app.galvotra;

import android.view.View;

public final class EditSetCancelClickListener implements View.OnClickListener {
    public final TrainingLogCommentsFragment fragment;

    public EditSetCancelClickListener(TrainingLogCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TrainingLogCommentsFragment.onSaveClick(this.fragment, view);
    }
}
