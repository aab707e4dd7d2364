/*
 * Click listener that forwards its fragment and the clicked view to
 * GraphFragment.forwardRefreshClick.
 */
package app.ui;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
    public final GraphFragment fragment;

    public ResetClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GraphFragment.forwardRefreshClick(this.fragment, view);
    }
}
