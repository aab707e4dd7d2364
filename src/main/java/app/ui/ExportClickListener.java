/*
 * Click listener that forwards its fragment and the clicked view to
 * GraphFragment.forwardOptionsMenu.
 */
package app.ui;

import android.view.View;

public final class ExportClickListener implements View.OnClickListener {
    public final GraphFragment fragment;

    public ExportClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GraphFragment.forwardOptionsMenu(this.fragment, view);
    }
}
