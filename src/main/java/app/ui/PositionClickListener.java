/*
 * Click listener fixed to one position at construction; each click forwards that position, the
 * fragment and the view to GraphFragment.forwardSelectPoint.
 */
package app.ui;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final GraphFragment fragment;
    public final int position;

    public PositionClickListener(GraphFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GraphFragment.forwardSelectPoint(this.fragment, this.position, view);
    }
}
