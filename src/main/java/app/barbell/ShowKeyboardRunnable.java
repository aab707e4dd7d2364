/*
 * Task posted to a view that shows the soft keyboard for it through the default weight dialog's
 * exception-catching helper.
 */
package app.barbell;

import android.view.View;

public final class ShowKeyboardRunnable implements Runnable {
    public final View view;

    public ShowKeyboardRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        BarbellDefaultWeightDialogFragment.runShowKeyboard(view);
    }
}
