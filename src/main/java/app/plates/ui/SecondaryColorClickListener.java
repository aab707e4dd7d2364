/*
 * Forwards a view click, together with the stored PlateListFragment, to the static
 * PlateListFragment.onResetClicked method.
 */
package app.plates.ui;

import android.view.View;

public final class SecondaryColorClickListener implements View.OnClickListener {
    public final PlateListFragment fragment;

    public SecondaryColorClickListener(PlateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlateListFragment.onResetClicked(this.fragment, view);
    }
}
