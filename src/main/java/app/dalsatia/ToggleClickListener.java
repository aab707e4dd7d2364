/*
 * Forwards the toggle button's clicks to the fragment's static toggle handler, which switches
 * plate view and list.
 */
package app.dalsatia;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final PlateCalculatorFragment fragment;
    public ToggleClickListener(PlateCalculatorFragment fragment) {
        this.fragment = fragment;
    }
    @Override public final void onClick(View view) {
        PlateCalculatorFragment.handleToggleClick(fragment, view);
    }
}
