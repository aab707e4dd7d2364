/*
 * Builds a typed holder for a layout with a LinearLayout root and one required TextView, either by
 * inflating it or by binding an existing view. bind throws a NullPointerException carrying the
 * resource name if that child is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ViewBindingHelper;

public final class LabelRowBinding {
    private final LinearLayout root;

    public final TextView labelText;

    private LabelRowBinding(LinearLayout root, TextView labelText) {
        this.root = root;
        this.labelText = labelText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static LabelRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so the layout root is returned.
        // The parent must be non-null when attachToParent is true.
        View view = inflater.inflate(2131427539, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LabelRowBinding bind(View view) {
        // There is only one lookup, so the ID is written out directly instead of being tracked in
        // a variable.
        TextView labelText = (TextView) ViewBindingHelper.findChildView(view, 2131296602);
        if (labelText == null) {
            String missingId =
                    view.getResources().getResourceName(2131296602);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the layout root is not a LinearLayout.
        return new LabelRowBinding((LinearLayout) view, labelText);
    }
}
