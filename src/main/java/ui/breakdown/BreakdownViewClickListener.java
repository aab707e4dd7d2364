/*
 * View click listener that passes each click and its view, together with the controller given at
 * construction, to BreakdownMenuController.showBreakdownMenu.
 */
package ui.breakdown;

import android.view.View;

import com.github.talderia.galtavo.feature.analysis.breakdown.BreakdownMenuController;

public final class BreakdownViewClickListener implements View.OnClickListener {
    public final BreakdownMenuController controller;

    public BreakdownViewClickListener(final BreakdownMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View view) {
        BreakdownMenuController.showBreakdownMenu(this.controller, view);
    }
}
