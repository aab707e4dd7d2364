package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.feature.common.view.SetsProgressView;
import com.github.talderia.galtavo.feature.common.viewgroup.CheckableFrameLayout;

import util.ViewBindingHelper;

/**
 * Holds typed references to the children of one inflated set-row layout. Every field is required
 * and is non-null once construction succeeds.
 */
public final class SetRowBinding {
    private final CheckableFrameLayout root;

    public final ImageView badgeView;

    public final View badgeSeparator;

    public final LinearLayout notesContainer;

    public final ImageView imageView;

    public final SetsProgressView setsProgress;

    public final View separator;

    public final TextView repsText;

    public final LinearLayout repsContainer;

    public final TextView timeText;

    public final TextView weightText;

    public final LinearLayout weightContainer;

    private SetRowBinding(CheckableFrameLayout root, ImageView badgeView, View badgeSeparator,
            LinearLayout notesContainer, ImageView imageView, SetsProgressView setsProgress,
            View separator, TextView repsText, LinearLayout repsContainer, TextView timeText,
            TextView weightText, LinearLayout weightContainer) {
        this.root = root;
        this.badgeView = badgeView;
        this.badgeSeparator = badgeSeparator;
        this.notesContainer = notesContainer;
        this.imageView = imageView;
        this.setsProgress = setsProgress;
        this.separator = separator;
        this.repsText = repsText;
        this.repsContainer = repsContainer;
        this.timeText = timeText;
        this.weightText = weightText;
        this.weightContainer = weightContainer;
    }

    public CheckableFrameLayout getRoot() {
        return root;
    }

    /**
     * The inflater is always called with attachToParent false, so the parent supplies layout
     * params but the view is not attached. The view is added afterwards only on request. A null
     * parent with attachToParent true fails at addView.
     */
    public static SetRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(2131427504, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SetRowBinding bind(View view) {
        int id;
        // Each lookup stores its ID in id before searching, so a break leaves id naming the first
        // view that was missing. Lookups run in ascending ID order, which decides which view is
        // reported when several are absent.
        missingId: {
        id = 2131297300;
        ImageView badgeView = (ImageView) ViewBindingHelper.findChildView(view, 2131297300);
        if (badgeView == null) {
            break missingId;
        }
        id = 2131297303;
        View badgeSeparator = ViewBindingHelper.findChildView(view, 2131297303);
        if (badgeSeparator == null) {
            break missingId;
        }
        id = 2131297304;
        ImageView imageView = (ImageView) ViewBindingHelper.findChildView(view, 2131297304);
        if (imageView == null) {
            break missingId;
        }
        id = 2131297307;
        View separator = ViewBindingHelper.findChildView(view, 2131297307);
        if (separator == null) {
            break missingId;
        }
        id = 2131297308;
        LinearLayout notesContainer = (LinearLayout) ViewBindingHelper.findChildView(view, 2131297308);
        if (notesContainer == null) {
            break missingId;
        }
        id = 2131297319;
        LinearLayout repsContainer = (LinearLayout) ViewBindingHelper.findChildView(view, 2131297319);
        if (repsContainer == null) {
            break missingId;
        }
        id = 2131297320;
        TextView repsText = (TextView) ViewBindingHelper.findChildView(view, 2131297320);
        if (repsText == null) {
            break missingId;
        }
        id = 2131297322;
        SetsProgressView setsProgress = (SetsProgressView) ViewBindingHelper.findChildView(view, 2131297322);
        if (setsProgress == null) {
            break missingId;
        }
        id = 2131297323;
        TextView timeText = (TextView) ViewBindingHelper.findChildView(view, 2131297323);
        if (timeText == null) {
            break missingId;
        }
        id = 2131297324;
        TextView weightText = (TextView) ViewBindingHelper.findChildView(view, 2131297324);
        if (weightText == null) {
            break missingId;
        }
        id = 2131297325;
        LinearLayout weightContainer = (LinearLayout) ViewBindingHelper.findChildView(view, 2131297325);
        if (weightContainer == null) {
            break missingId;
        }
        // The root cast throws ClassCastException if the layout root is not a
        // CheckableFrameLayout. A child of the wrong type fails the same way at its own cast.
        return new SetRowBinding((CheckableFrameLayout) view, badgeView, badgeSeparator,
            notesContainer, imageView, setsProgress, separator, repsText, repsContainer, timeText,
            weightText, weightContainer);
        }
        // Reached only through a break. The resource name makes the failure message readable
        // instead of a bare integer.
        String missingId =
            view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
