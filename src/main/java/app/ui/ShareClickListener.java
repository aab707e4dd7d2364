/*
 * Click listener that forwards its fragment and the clicked view to
 * GraphFragment.forwardThreeMonthsClick.
 */
package app.ui;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {
    public final GraphFragment fragment;

    public ShareClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GraphFragment.forwardThreeMonthsClick(this.fragment, view);
    }
}
