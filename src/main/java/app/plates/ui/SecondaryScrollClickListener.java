/*
 * Forwards a view click, together with the stored PlateListFragment, to the static
 * PlateListFragment.onCloseClicked method.
 */
package app.plates.ui;

import android.view.View;

public final class SecondaryScrollClickListener implements View.OnClickListener {
    public final PlateListFragment fragment;

    public SecondaryScrollClickListener(PlateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlateListFragment.onCloseClicked(this.fragment, view);
    }
}
