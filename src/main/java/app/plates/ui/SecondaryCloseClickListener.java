/*
 * Forwards a view click, together with the stored PlateListFragment, to the static
 * PlateListFragment.onBarbellSettingsClicked method.
 */
package app.plates.ui;

import android.view.View;

public final class SecondaryCloseClickListener implements View.OnClickListener {
    public final PlateListFragment fragment;

    public SecondaryCloseClickListener(PlateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlateListFragment.onBarbellSettingsClicked(this.fragment, view);
    }
}
