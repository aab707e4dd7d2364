/*
 * Adapts a BackPressListener to Dialog's OnKeyListener by passing each key event to
 * DialogUtils.onDialogKey, which consumes only a back-key release.
 */
package com.github.talderia.galtavo.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class KeyListenerAdapter implements DialogInterface.OnKeyListener
{
    public final DialogUtils.BackPressListener listener;

    public KeyListenerAdapter(DialogUtils.BackPressListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return DialogUtils.onDialogKey(listener, dialog, keyCode, event);
    }
}
