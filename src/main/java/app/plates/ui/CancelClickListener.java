/*
 * Forwards a view click to PlateEditFragment.onCancelClick with the stored fragment, which
 * dismisses that dialog without saving anything.
 */
package app.plates.ui;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final PlateEditFragment fragment;

    public CancelClickListener(PlateEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlateEditFragment.onCancelClick(this.fragment, view);
    }
}
