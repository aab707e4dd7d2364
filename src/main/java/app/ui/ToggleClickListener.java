/*
 * Click listener that forwards its fragment and the clicked view to
 * GraphFragment.forwardStartDateClick.
 */
package app.ui;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final GraphFragment fragment;

    public ToggleClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GraphFragment.forwardStartDateClick(this.fragment, view);
    }
}
