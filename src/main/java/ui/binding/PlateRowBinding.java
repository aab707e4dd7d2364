/*
 * Builds a typed holder for the view_plate_row layout, either by inflating it or by binding an
 * existing view. It keeps the LinearLayout root, three TextViews and a PlateView, each found by
 * resource ID. bind checks the children in a fixed order and throws a NullPointerException naming
 * the first ID that is missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.platecalculator.PlateView;

import util.ViewBindingHelper;

public final class PlateRowBinding {
    private final LinearLayout root;

    /**
     * This field is bound to the view with ID R.id.plate_row_width.
     */
    public final TextView countText;

    /**
     * This field is bound to the view with ID R.id.plate_row_height.
     */
    public final TextView labelText;

    public final PlateView plateView;

    public final TextView weightText;

    private PlateRowBinding(LinearLayout root, TextView countText, TextView labelText,
            PlateView plateView, TextView weightText) {
        this.root = root;
        this.countText = countText;
        this.labelText = labelText;
        this.plateView = plateView;
        this.weightText = weightText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static PlateRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated without attaching and then added, so bind always receives the
        // layout root. A null parent with attachToParent true throws in addView.
        View view = inflater.inflate(R.layout.view_plate_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static PlateRowBinding bind(View view) {
        int id;
        // The lookup order is width, plate view, height, weight. For example, if both the plate
        // view and the weight text are missing, R.id.plate_row_plate_view is the one reported.
        missingId: {
        id = R.id.plate_row_width;
        TextView countText = (TextView) ViewBindingHelper.findChildView(view, R.id.plate_row_width);
        if (countText == null) {
            break missingId;
        }
        id = R.id.plate_row_plate_view;
        PlateView plateView = (PlateView) ViewBindingHelper.findChildView(view, R.id.plate_row_plate_view);
        if (plateView == null) {
            break missingId;
        }
        id = R.id.plate_row_height;
        TextView labelText = (TextView) ViewBindingHelper.findChildView(view, R.id.plate_row_height);
        if (labelText == null) {
            break missingId;
        }
        id = R.id.plate_row_weight;
        TextView weightText = (TextView) ViewBindingHelper.findChildView(view, R.id.plate_row_weight);
        if (weightText == null) {
            break missingId;
        }
        // The constructor takes its arguments in a different order from the lookups, with
        // countText and labelText before plateView.
        return new PlateRowBinding((LinearLayout) view, countText, labelText, plateView,
            weightText);
        }
        // id still holds the ID whose lookup failed, because every break happens right after its
        // assignment.
        String missingId =
            view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
