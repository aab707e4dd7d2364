/*
 * Adapter view click listener that hands the fragment, the list, the tapped row view, its position
 * and its id unchanged to the fragment's static forwardItemClick.
 */
package app.traininglog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a tap on a set row to the fragment.
 */
public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    public final TrainingLogFragment fragment;

    public ItemSelectListener(TrainingLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TrainingLogFragment.forwardItemClick(this.fragment, adapterView, view, position, id);
    }
}
