/*
 * Builds an OK/Cancel AlertDialog without showing it. The resource-id overload resolves title and
 * message to text, and every overload funnels into one builder that wires only the OK button to
 * the callback.
 */
package com.github.talderia.galtavo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A yes/cancel dialog that calls back only when the user confirms. The caller shows it.
 */
public final class ConfirmationDialog {

    /**
     * Called when the positive button is pressed.
     */
    public interface ConfirmationDialogCallback {
        void onConfirm();
    }

    private ConfirmationDialog() {
    }

    /**
     * The title is read with getString, which drops styling, while the message uses getText, so
     * styled resource text keeps its spans.
     */
    public static AlertDialog create(Context context, int title, int message, ConfirmationDialogCallback callback) {
        return create(context, context.getString(title), context.getText(message), callback);
    }

    public static AlertDialog create(Context context, CharSequence title, CharSequence message, final ConfirmationDialogCallback callback) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button reaches the callback; Cancel has a null listener and
                        // just closes the dialog, so cancelling never calls onConfirm.
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Gives the same result as the CharSequence overload of create, to which it only forwards.
     */
    public static AlertDialog createWithText(Context context, CharSequence title, CharSequence message, ConfirmationDialogCallback callback) {
        return create(context, title, message, callback);
    }
}
