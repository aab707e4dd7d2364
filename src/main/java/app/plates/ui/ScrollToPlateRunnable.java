/*
 * Runs a deferred scroll. Posted to the scroll view, it later calls
 * PlateEditFragment.scrollToCenter so the child at scrollPosition is centered horizontally,
 * measured after the rows were added.
 */
package app.plates.ui;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public final class ScrollToPlateRunnable implements Runnable {
    public final ViewGroup container;

    public final int scrollPosition;

    public final HorizontalScrollView scrollView;

    public ScrollToPlateRunnable(ViewGroup container, int scrollPosition, HorizontalScrollView scrollView) {
        this.container = container;
        this.scrollPosition = scrollPosition;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        PlateEditFragment.scrollToCenter(this.container, this.scrollPosition, this.scrollView);
    }
}
