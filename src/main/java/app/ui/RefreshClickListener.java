/*
 * Click listener that forwards its fragment and the clicked view to
 * GraphFragment.forwardEndDateClick.
 */
package app.ui;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final GraphFragment fragment;

    public RefreshClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GraphFragment.forwardEndDateClick(this.fragment, view);
    }
}
