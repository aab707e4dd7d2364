/*
 * Click listener that forwards its fragment and the clicked view to
 * GraphFragment.forwardOneYearClick.
 */
package app.ui;

import android.view.View;

public final class EditClickListener implements View.OnClickListener {
    public final GraphFragment fragment;

    public EditClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GraphFragment.forwardOneYearClick(this.fragment, view);
    }
}
