/*
 * Double-tap listener for a LineGraphView that forwards its fragment and the triggering
 * MotionEvent to GraphFragment.forwardToggleHint.
 */
package app.ui;

import android.view.MotionEvent;

import chart.line.LineGraphView;

public final class GraphDoubleTapListener implements LineGraphView.DoubleTapListener {
    public final GraphFragment fragment;

    public GraphDoubleTapListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override // chart.line.LineGraphView.DoubleTapListener
    public final void onDoubleTap(MotionEvent motionEvent) {
        GraphFragment.forwardToggleHint(this.fragment, motionEvent);
    }
}
