/*
 * Confirm callback that, on confirmation, calls GraphFragment.forwardShareClick with the fragment
 * supplied at construction.
 */
package app.ui;

import ui.dialogs.CheckableDialogFactory;

public final class ActionCallback implements CheckableDialogFactory.ConfirmCallback {
    public final GraphFragment fragment;

    public ActionCallback(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        GraphFragment.forwardShareClick(this.fragment);
    }
}
