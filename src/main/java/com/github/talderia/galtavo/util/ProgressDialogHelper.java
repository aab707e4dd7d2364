package com.github.talderia.galtavo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogHelper {

    /**
     * Shows a progress spinner dialog without a known time for completion.
     *
     * @return The ProgressDialog that was created so that it may be hidden.
     */
    public static ProgressDialog showProgressDialog(Context context, CharSequence title,
            CharSequence message, CharSequence buttonText,
            DialogInterface.OnClickListener buttonClickListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // Back press and outside touches do nothing, so the dialog closes through the button or
        // when the caller dismisses the returned dialog.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, buttonClickListener);

        dialog.show();

        return dialog;
    }

}
