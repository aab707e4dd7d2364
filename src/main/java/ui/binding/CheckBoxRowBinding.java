/*
 * Builds a typed holder for the dialog_delete_category layout, either by inflating it or by
 * wrapping an already inflated view. The root LinearLayout and three children found by ID are kept
 * as final references. Both inflate overloads end in bind, which looks up each required child in a
 * fixed order. If a child is absent, bind throws a NullPointerException naming the first missing
 * ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class CheckBoxRowBinding {
    private final LinearLayout root;

    public final FrameLayout iconContainer;

    public final TextView titleText;

    public final CheckBox checkBox;

    private CheckBoxRowBinding(LinearLayout root, FrameLayout iconContainer, TextView titleText,
            CheckBox checkBox) {
        this.root = root;
        this.iconContainer = iconContainer;
        this.titleText = titleText;
        this.checkBox = checkBox;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With a null parent the inflater has no container to build layout params from, and the
     * returned view is not attached to anything.
     */
    public static CheckBoxRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CheckBoxRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated with attachToRoot false and added afterwards, so the layout root is
        // returned rather than the parent. The parent must be non-null whenever attachToParent is
        // true, or addView throws.
        View view = inflater.inflate(R.layout.dialog_delete_category, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CheckBoxRowBinding bind(View view) {
        int id;
        // id always holds the ID being looked up, so a break out of this labelled block leaves it
        // naming the view that was not found.
        missingId: {
        id = R.id.delete_disclaimer_check_box;
        CheckBox checkBox = (CheckBox) ViewBindingHelper.findChildView(view, R.id.delete_disclaimer_check_box);
        if (checkBox == null) {
            break missingId;
        }
        id = R.id.delete_disclaimer_container;
        FrameLayout iconContainer = (FrameLayout) ViewBindingHelper.findChildView(view, R.id.delete_disclaimer_container);
        if (iconContainer == null) {
            break missingId;
        }
        id = R.id.delete_message_text;
        TextView titleText = (TextView) ViewBindingHelper.findChildView(view, R.id.delete_message_text);
        if (titleText == null) {
            break missingId;
        }
        // This line is reached only after all three lookups succeed. The cast throws
        // ClassCastException if the layout root is not a LinearLayout.
        return new CheckBoxRowBinding((LinearLayout) view, iconContainer, titleText, checkBox);
        }
        // Only the first missing ID is reported. For example, if the check box and the title text
        // are both absent, the check box is looked up first, so the message names
        // R.id.delete_disclaimer_check_box.
        String missingId =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
