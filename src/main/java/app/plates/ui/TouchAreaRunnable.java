/*
 * Deferred task, posted to a row view, that applies the widened checkbox touch area once the row
 * has been measured.
 */
package app.plates.ui;

import android.view.View;
import android.widget.CheckBox;

public final class TouchAreaRunnable implements Runnable {
    public final CheckBox checkBox;
    public final View view;

    public TouchAreaRunnable(CheckBox checkBox, View view) {
        this.checkBox = checkBox;
        this.view = view;
    }

    @Override
    public final void run() {
        PlateAdapter.PlateViewHolder.expandCheckTouchArea(checkBox, view);
    }
}
