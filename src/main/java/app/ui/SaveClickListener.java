/*
 * Click listener that forwards its fragment and the clicked view to
 * GraphFragment.forwardOneMonthClick.
 */
package app.ui;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    public final GraphFragment fragment;

    public SaveClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GraphFragment.forwardOneMonthClick(this.fragment, view);
    }
}
