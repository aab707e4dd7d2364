/*
 * Computes a dialog window's width and height from two option codes and applies them with
 * Window.setLayout. The builder methods only set the codes, so applySize has to be called
 * afterwards for them to take effect; an option left at 0 keeps the size the window already has.
 */
package com.github.talderia.galtavo.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.github.talderia.galtavo.R;

/**
 * Sets a width and height on a dialog window (or keeps the window's current size if none was set)
 */
public class DialogSizer
{
    /**
     * 0 keeps the current width, -200 uses the dialog_min_width dimension, -100 uses 95% of the
     * screen width, and any other value is used as the width as it stands.
     */
    private int widthOption;
    /**
     * 0 keeps the current height, -100 uses 95% of the screen height, and any other value is used
     * as the height as it stands.
     */
    private int heightOption;
    private final Dialog dialog;

    public DialogSizer(Dialog dialog) {
        this.dialog = dialog;
    }

    public static DialogSizer forDialog(Dialog dialog)
    {
        return new DialogSizer(dialog);
    }

    public void applySize()
    {
        // Returns without changing anything when there is no dialog or window to size, logging at
        // debug level.
        if (dialog == null || dialog.getWindow() == null)
        {
            AppLog.logDebug("Dialog or its window are null");
            return;
        }

        Context context = dialog.getContext();
        Window window = dialog.getWindow();

        // Start from the window's current size
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = layoutParams.width;
        int height = layoutParams.height;

        switch (widthOption) {
            case -200: width = context.getResources().getDimensionPixelSize(R.dimen.dialog_min_width); break;
            // On a screen 1080 pixels wide this is (int) (1080 * 0.95f) = 1026.
            case -100: width = (int) (KeyboardUtils.getScreenSize(window.getWindowManager()).getWidth() * 0.95f); break;
            case 0: break; // Preserve existing
            default: width = widthOption; // User-specified
        }

        switch (heightOption) {
            case -100: height = (int) (KeyboardUtils.getScreenSize(window.getWindowManager()).getHeight() * 0.95f); break;
            case 0: break; // Preserve existing
            default: height = heightOption; // User-specified
        }

        dialog.getWindow().setLayout(width, height);
    }

    public DialogSizer fillScreenHeight() {
        this.heightOption = -100;
        return this;
    }

    public DialogSizer useMinWidth() {
        this.widthOption = -200;
        return this;
    }
}
