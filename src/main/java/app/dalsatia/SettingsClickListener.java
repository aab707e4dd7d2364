/*
 * Forwards the settings button's clicks to the fragment's static settings handler, which opens the
 * plate list dialog.
 */
package app.dalsatia;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final PlateCalculatorFragment fragment;
    public SettingsClickListener(PlateCalculatorFragment fragment) {
        this.fragment = fragment;
    }
    @Override public final void onClick(View view) {
        PlateCalculatorFragment.handleSettingsClick(fragment, view);
    }
}
