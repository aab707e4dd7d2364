/*
 * Forwards a view click, together with the stored PlateListFragment, to the static
 * PlateListFragment.onAddPlateClicked method.
 */
package app.plates.ui;

import android.view.View;

public final class SecondaryDeleteClickListener implements View.OnClickListener {
    public final PlateListFragment fragment;

    public SecondaryDeleteClickListener(PlateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlateListFragment.onAddPlateClicked(this.fragment, view);
    }
}
