/*
 * Click listener that ties a row's checkbox to the plate bound at that moment and forwards each
 * click to the holder, which stores the new checked state in that plate.
 */
package app.plates.ui;

import android.view.View;

import com.github.talderia.galtavo.model.Plate;

public final class PlateCheckClickListener implements View.OnClickListener {
    public final PlateAdapter.PlateViewHolder holder;
    public final Plate plate;

    public PlateCheckClickListener(PlateAdapter.PlateViewHolder holder, Plate plate) {
        this.holder = holder;
        this.plate = plate;
    }

    @Override
    public final void onClick(View view) {
        PlateAdapter.PlateViewHolder.onPlateToggled(holder, plate, view);
    }
}
