/*
 * Handles the positive button of the plate preview. It holds the plate built from the form and
 * passes it to PlateEditFragment.onPlateConfirmClick, which updates or inserts it and, on success,
 * notifies and closes.
 */
package app.plates.ui;

import android.content.DialogInterface;

import com.github.talderia.galtavo.model.Plate;

public final class PlateReplaceConfirmListener implements DialogInterface.OnClickListener {
    public final PlateEditFragment fragment;

    public final Plate plate;

    public PlateReplaceConfirmListener(PlateEditFragment fragment, Plate plate) {
        this.fragment = fragment;
        this.plate = plate;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlateEditFragment.onPlateConfirmClick(this.fragment, this.plate, dialog, which);
    }
}
