/*
 * Adapts PlateListener to PlateListFragment: each onPlateEnabledChanged callback passes its plate
 * and the stored fragment to PlateListFragment.onPlateDeleted.
 */
package app.plates.ui;

import com.github.talderia.galtavo.model.Plate;

public final class SecondaryPlateListener implements PlateListener {
    public final PlateListFragment fragment;

    public SecondaryPlateListener(PlateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlateEnabledChanged(Plate plate) {
        PlateListFragment.onPlateDeleted(this.fragment, plate);
    }
}
