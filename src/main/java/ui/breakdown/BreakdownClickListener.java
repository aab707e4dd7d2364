/*
 * View click listener that hands each click and its view to
 * BreakdownController.handleSettingsClick, along with the controller passed in at construction.
 */
package ui.breakdown;

import android.view.View;

import com.github.talderia.galtavo.feature.analysis.breakdown.BreakdownController;

public final class BreakdownClickListener implements View.OnClickListener {
    public final BreakdownController fragment;

    public BreakdownClickListener(final BreakdownController fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        BreakdownController.handleSettingsClick(this.fragment, view);
    }
}
