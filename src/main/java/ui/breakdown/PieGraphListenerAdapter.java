/*
 * Slice selection listener for PieGraphView that forwards the view and the selected slice, along
 * with the controller given at construction, to the static BreakdownController.handleSliceSelected
 * handler.
 */
package ui.breakdown;

import com.github.talderia.galtavo.feature.analysis.breakdown.BreakdownController;
import com.github.talderia.galtavo.feature.analysis.breakdown.PieGraphView;

public final class PieGraphListenerAdapter implements PieGraphView.OnSliceSelectedListener {
    public final BreakdownController fragment;

    public PieGraphListenerAdapter(final BreakdownController fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSliceSelected(final PieGraphView view, final PieGraphView.PieSlice slice) {
        BreakdownController.handleSliceSelected(this.fragment, view, slice);
    }
}
