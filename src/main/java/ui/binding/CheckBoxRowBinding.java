package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ViewBindingHelper;

public final class CheckBoxRowBinding {
    private final LinearLayout root;

    public final FrameLayout iconContainer;

    public final TextView titleText;

    public final CheckBox checkBox;

    /**
     * The constructor takes icon, title, check box, while bind looks them up as check box, icon,
     * title. Keep the call in step when adding views.
     */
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
     * Convenience overload with no parent. The root gets no container layout params and is never
     * attached.
     */
    public static CheckBoxRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CheckBoxRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(2131427343, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The first missing child, in ascending ID order, ends the block. Its resource name appears in
     * the message.
     */
    public static CheckBoxRowBinding bind(View view) {
        int id;
        missingId: {
        id = 2131296496;
        CheckBox checkBox = (CheckBox) ViewBindingHelper.findChildView(view, 2131296496);
        if (checkBox == null) {
            break missingId;
        }
        id = 2131296497;
        FrameLayout iconContainer = (FrameLayout) ViewBindingHelper.findChildView(view, 2131296497);
        if (iconContainer == null) {
            break missingId;
        }
        id = 2131296498;
        TextView titleText = (TextView) ViewBindingHelper.findChildView(view, 2131296498);
        if (titleText == null) {
            break missingId;
        }
        return new CheckBoxRowBinding((LinearLayout) view, iconContainer, titleText, checkBox);
        }
        String missingId =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
