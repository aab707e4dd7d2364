package com.github.talderia.galtavo.util;

/**
 * Called when the user confirms a dialog.
 */
public interface ConfirmCallback {
    void onConfirm();
}
