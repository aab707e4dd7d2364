package com.github.talderia.galtavo.util;

/**
 * Invokes the dismiss callback when the back key is released
 */
public final class BackKeyDismissListener implements DialogUtils.BackPressListener
{
    public final DialogUtils.DismissListener dismissCallback;

    public BackKeyDismissListener(DialogUtils.DismissListener dismissCallback)
    {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Called by KeyListenerAdapter only on a back-key release, and forwards to the shared dismiss
     * callback.
     */
    @Override
    public final void onBackPressed()
    {
        DialogUtils.fireDismissOnBack(dismissCallback);
    }
}
