/*
 * Builds a typed holder for the dialog_about layout, either by inflating it or by binding an
 * existing view. It keeps the ScrollView root and the TextView with ID R.id.about_version_text. If
 * that child is absent, bind throws a NullPointerException naming the ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class ScrollLabelBinding {
    private final ScrollView root;

    public final TextView labelText;

    private ScrollLabelBinding(ScrollView root, TextView labelText) {
        this.root = root;
        this.labelText = labelText;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static ScrollLabelBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and then added, so bind sees the ScrollView root and not
        // the parent. The parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.dialog_about, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ScrollLabelBinding bind(View view) {
        // With only one required child, the ID is used directly and no tracking variable is
        // needed.
        TextView labelText = (TextView) ViewBindingHelper.findChildView(view, R.id.about_version_text);
        if (labelText == null) {
            String missingId =
                    view.getResources().getResourceName(R.id.about_version_text);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a ScrollView fails here with ClassCastException.
        return new ScrollLabelBinding((ScrollView) view, labelText);
    }
}
