/*
 * Point-selection listener for a LineGraphView that passes its fragment, the list captured at
 * construction and the selected index to GraphFragment.forwardBindItem.
 */
package app.ui;

import chart.line.LineGraphView;

import java.util.List;

public final class ListIndexListener implements LineGraphView.SeriesPointListener {
    public final GraphFragment fragment;
    public final List items;

    public ListIndexListener(GraphFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override // chart.line.LineGraphView.SeriesPointListener
    public final void onPointSelected(int index) {
        GraphFragment.forwardBindItem(this.fragment, this.items, index);
    }
}
