/*
 * Click listener that passes its fragment and the clicked view to GraphFragment.forwardAllClick.
 */
package app.ui;

import android.view.View;

public final class AddClickListener implements View.OnClickListener {
    public final GraphFragment fragment;

    public AddClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GraphFragment.forwardAllClick(this.fragment, view);
    }
}
