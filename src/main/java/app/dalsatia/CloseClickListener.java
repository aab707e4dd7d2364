/*
 * Forwards the close button's clicks to the fragment's static close handler, which dismisses the
 * dialog.
 */
package app.dalsatia;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final PlateCalculatorFragment fragment;
    public CloseClickListener(PlateCalculatorFragment fragment) {
        this.fragment = fragment;
    }
    @Override public final void onClick(View view) {
        PlateCalculatorFragment.handleCloseClick(fragment, view);
    }
}
