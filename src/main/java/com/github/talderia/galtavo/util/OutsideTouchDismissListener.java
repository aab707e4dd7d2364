package com.github.talderia.galtavo.util;

/**
 * Invokes the dismiss callback when a touch has been registered outside the dialog's bounds
 */
public final class OutsideTouchDismissListener implements DialogUtils.OutsideTouchListener
{
    public final DialogUtils.DismissListener dismissCallback;

    public OutsideTouchDismissListener(DialogUtils.DismissListener dismissCallback)
    {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Reached only after an ACTION_UP outside the decor view's bounds, widened by touch slop, and
     * forwards to the shared dismiss callback.
     */
    @Override
    public final void onOutsideTouch()
    {
        DialogUtils.fireDismissOnOutsideTouch(dismissCallback);
    }
}
