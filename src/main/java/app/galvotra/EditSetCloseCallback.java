/*
 * Bridges the dialog utility's dismiss listener to a TrainingLogCommentsFragment, so every dismiss
 * notification calls that fragment's static onCloseClick.
 */
package app.galvotra;

import com.github.talderia.galtavo.util.DialogUtils;

public final class EditSetCloseCallback implements DialogUtils.DismissListener {
    public final TrainingLogCommentsFragment fragment;

    public EditSetCloseCallback(TrainingLogCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        TrainingLogCommentsFragment.onCloseClick(this.fragment);
    }
}
