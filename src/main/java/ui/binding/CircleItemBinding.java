/*
 * Builds a typed holder for a row layout whose root is a CheckableLinearLayout, either by
 * inflating it or by binding an existing view. bind looks up a CircleView, a FrameLayout and three
 * TextViews by numeric ID. The root itself is exposed twice, as getRoot() and as
 * checkableContainer. A missing child makes bind throw a NullPointerException carrying the
 * resource name of the first ID that is not found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.feature.common.view.CircleView;
import com.github.talderia.galtavo.feature.common.viewgroup.CheckableLinearLayout;

import util.ViewBindingHelper;

public final class CircleItemBinding {
    private final CheckableLinearLayout root;

    public final CircleView circleView;

    public final FrameLayout iconContainer;

    public final TextView subtitleText;

    public final CheckableLinearLayout checkableContainer;

    public final TextView titleText;

    public final TextView valueText;

    private CircleItemBinding(CheckableLinearLayout root, CircleView circleView,
            FrameLayout iconContainer, TextView subtitleText, CheckableLinearLayout checkableContainer,
            TextView titleText, TextView valueText) {
        this.root = root;
        this.circleView = circleView;
        this.iconContainer = iconContainer;
        this.subtitleText = subtitleText;
        this.checkableContainer = checkableContainer;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public CheckableLinearLayout getRoot() {
        return root;
    }

    public static CircleItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated with attachToRoot false and added afterwards, so the layout root is
        // returned. Passing a null parent with attachToParent true throws in addView.
        View view = inflater.inflate(2131427534, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CircleItemBinding bind(View view) {
        int id;
        // The lookup order is circle, subtitle, icon container, title, value, and the first
        // missing view in that order is the one reported.
        missingId: {
        id = 2131296384;
        CircleView circleView = (CircleView) ViewBindingHelper.findChildView(view, 2131296384);
        if (circleView == null) {
            break missingId;
        }
        id = 2131296387;
        TextView subtitleText = (TextView) ViewBindingHelper.findChildView(view, 2131296387);
        if (subtitleText == null) {
            break missingId;
        }
        id = 2131296388;
        FrameLayout iconContainer = (FrameLayout) ViewBindingHelper.findChildView(view, 2131296388);
        if (iconContainer == null) {
            break missingId;
        }
        id = 2131296389;
        TextView titleText = (TextView) ViewBindingHelper.findChildView(view, 2131296389);
        if (titleText == null) {
            break missingId;
        }
        // checkableContainer is the root view cast again, not a child lookup. It can therefore
        // never be missing, and id is left unchanged for it.
        CheckableLinearLayout checkableContainer = (CheckableLinearLayout) view;
        id = 2131296391;
        TextView valueText = (TextView) ViewBindingHelper.findChildView(view, 2131296391);
        if (valueText == null) {
            break missingId;
        }
        // root and checkableContainer are passed the same object, so changes through either
        // reference affect the same view.
        return new CircleItemBinding((CheckableLinearLayout) view, circleView, iconContainer,
            subtitleText, checkableContainer, titleText, valueText);
        }
        // getResourceName needs id to still hold the failing lookup, which each break leaves in
        // place.
        String missingId =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
