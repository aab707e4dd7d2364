/*
 * Wraps AlertDialog.Builder so some buttons can run a listener without closing the dialog. Plain
 * setters forward to the builder and return this for chaining. No-dismiss setters give the builder
 * a null listener and park the real one in a three-slot array. When the dialog is shown, create's
 * show listener replaces those buttons' click handlers with ones that call the parked listeners,
 * which must dismiss the dialog themselves.
 */
package com.github.talderia.galtavo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * An AlertDialog builder whose buttons may keep the dialog open: the "no dismiss" buttons, the
 * confirm button and the cancel button only call their listener, which closes the dialog itself
 * when it is done.
 */
public class DialogBuilder {

    private final AlertDialog.Builder builder;
    /**
     * Slot 0 is the positive button, 1 the neutral and 2 the negative; this order must match the
     * buttons array in create.
     */
    private final DialogInterface.OnClickListener[] keepOpenListeners = new DialogInterface.OnClickListener[3];

    public DialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setView(View view) {
        builder.setView(view);
        return this;
    }

    public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        builder.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    public DialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public DialogBuilder setPositiveButtonNoDismiss(int text, DialogInterface.OnClickListener listener) {
        // A null listener still makes the builder add the button, so getButton can find it once
        // the dialog is shown.
        builder.setPositiveButton(text, null);
        keepOpenListeners[0] = listener;
        return this;
    }

    public DialogBuilder setConfirmButton(int text, DialogInterface.OnClickListener listener) {
        return setPositiveButtonNoDismiss(text, listener);
    }

    public DialogBuilder setNeutralButtonNoDismiss(int text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, null);
        keepOpenListeners[1] = listener;
        return this;
    }

    /**
     * Shares the negative button with setNegativeButton: whichever is called last sets the
     * builder's listener, but a listener stored here still takes over at show time.
     */
    public DialogBuilder setCancelButton(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, null);
        keepOpenListeners[2] = listener;
        return this;
    }

    /**
     * The keep-open listeners are put on the buttons once the dialog is shown, replacing the
     * framework's click handling that would dismiss it.
     */
    public AlertDialog create() {
        final AlertDialog dialog = builder.create();
        // Buttons only exist once the dialog is shown, so the swap happens here; another
        // setOnShowListener call on this dialog would replace this listener and leave the buttons
        // dismissing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
                for (int i = 0; i < buttons.length; i++) {
                    final DialogInterface.OnClickListener listener = keepOpenListeners[i];
                    final int which = buttons[i];
                    Button button = dialog.getButton(which);
                    // A button never added to the builder comes back null and is skipped, as is
                    // any empty slot.
                    if (listener != null && button != null) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the dialog and the button constant as a framework click
                                // would, so a listener shared by several buttons can tell them
                                // apart by which.
                                listener.onClick(dialog, which);
                            }
                        });
                    }
                }
            }
        });
        return dialog;
    }
}
