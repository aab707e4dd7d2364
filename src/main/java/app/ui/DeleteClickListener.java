/*
 * Click listener that forwards its fragment and the clicked view to
 * GraphFragment.forwardSixMonthsClick.
 */
package app.ui;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final GraphFragment fragment;

    public DeleteClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GraphFragment.forwardSixMonthsClick(this.fragment, view);
    }
}
