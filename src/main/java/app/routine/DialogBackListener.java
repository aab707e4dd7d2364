/*
 * Dismiss listener that TrainingLogFragment attaches to its dialog; on dismiss it runs the
 * fragment's back handling, which checks for unsaved changes.
 */
package app.routine;

import com.github.talderia.galtavo.util.DialogUtils;

public final class DialogBackListener implements DialogUtils.DismissListener {
    public final TrainingLogFragment fragment;

    public DialogBackListener(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        TrainingLogFragment.onBackPressedRequested(this.fragment);
    }
}
