/*
 * Wraps a RoundedBackgroundFrameLayout and the one required TextView inside it. There is no
 * inflate method, so the caller must supply an existing view; ExerciseFormBinding does this for
 * its two label rows.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import com.github.talderia.galtavo.feature.common.viewgroup.RoundedBackgroundFrameLayout;

import util.ViewBindingHelper;

public final class RoundedLabelBinding {
    private final RoundedBackgroundFrameLayout root;

    public final TextView labelText;

    private RoundedLabelBinding(RoundedBackgroundFrameLayout root, TextView labelText) {
        this.root = root;
        this.labelText = labelText;
    }

    public RoundedBackgroundFrameLayout getRoot() {
        return root;
    }

    public static RoundedLabelBinding bind(View view) {
        // The label is looked up inside the given view's subtree. A null result throws a
        // NullPointerException naming the resource.
        TextView labelText = (TextView) ViewBindingHelper.findChildView(view, 2131297203);
        if (labelText == null) {
            String missingId =
                    view.getResources().getResourceName(2131297203);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the view passed in is not a
        // RoundedBackgroundFrameLayout.
        return new RoundedLabelBinding((RoundedBackgroundFrameLayout) view, labelText);
    }
}
