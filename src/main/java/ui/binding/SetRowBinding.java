/*
 * Builds a typed holder for the view_training_log_summary_row layout, either by inflating it or by
 * binding an existing view. The root is a CheckableFrameLayout. bind resolves eleven required
 * children in a fixed order. The first ID whose lookup returns null ends bind with a
 * NullPointerException that carries the resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.SetsProgressView;
import com.github.talderia.galtavo.feature.common.viewgroup.CheckableFrameLayout;

import util.ViewBindingHelper;

public final class SetRowBinding {
    private final CheckableFrameLayout root;

    /**
     * This field is bound to R.id.summary_category_colour_image_view.
     */
    public final ImageView badgeView;

    /**
     * This field is bound to R.id.summary_divider and is held as a plain View with no cast.
     */
    public final View badgeSeparator;

    /**
     * This field is bound to R.id.summary_header_text_container.
     */
    public final LinearLayout notesContainer;

    /**
     * This field is bound to R.id.summary_drag_handle_view.
     */
    public final ImageView imageView;

    public final SetsProgressView setsProgress;

    /**
     * This field is bound to R.id.summary_group_colour_view and is held as a plain View.
     */
    public final View separator;

    /**
     * This field is bound to R.id.summary_more_sets_text_view.
     */
    public final TextView repsText;

    /**
     * This field is bound to R.id.summary_more_sets_container.
     */
    public final LinearLayout repsContainer;

    /**
     * This field is bound to R.id.summary_subtitle_text_view.
     */
    public final TextView timeText;

    /**
     * This field is bound to R.id.summary_title_text_view.
     */
    public final TextView weightText;

    /**
     * This field is bound to R.id.summary_training_log_layout_container.
     */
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

    public static SetRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added by hand, so the binding wraps the layout root.
        // A null parent with attachToParent true throws in addView.
        View view = inflater.inflate(R.layout.view_training_log_summary_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SetRowBinding bind(View view) {
        int id;
        // id is reassigned before each of the eleven lookups, so any break leaves it naming the
        // child that was not found.
        missingId: {
        id = R.id.summary_category_colour_image_view;
        ImageView badgeView = (ImageView) ViewBindingHelper.findChildView(view, R.id.summary_category_colour_image_view);
        if (badgeView == null) {
            break missingId;
        }
        id = R.id.summary_divider;
        // This child is taken as a View without a cast, so any view type with this ID passes.
        View badgeSeparator = ViewBindingHelper.findChildView(view, R.id.summary_divider);
        if (badgeSeparator == null) {
            break missingId;
        }
        id = R.id.summary_drag_handle_view;
        ImageView imageView = (ImageView) ViewBindingHelper.findChildView(view, R.id.summary_drag_handle_view);
        if (imageView == null) {
            break missingId;
        }
        id = R.id.summary_group_colour_view;
        // This one is also taken uncast; it only has to exist.
        View separator = ViewBindingHelper.findChildView(view, R.id.summary_group_colour_view);
        if (separator == null) {
            break missingId;
        }
        id = R.id.summary_header_text_container;
        LinearLayout notesContainer = (LinearLayout) ViewBindingHelper.findChildView(view, R.id.summary_header_text_container);
        if (notesContainer == null) {
            break missingId;
        }
        id = R.id.summary_more_sets_container;
        LinearLayout repsContainer = (LinearLayout) ViewBindingHelper.findChildView(view, R.id.summary_more_sets_container);
        if (repsContainer == null) {
            break missingId;
        }
        id = R.id.summary_more_sets_text_view;
        TextView repsText = (TextView) ViewBindingHelper.findChildView(view, R.id.summary_more_sets_text_view);
        if (repsText == null) {
            break missingId;
        }
        id = R.id.summary_sets_progress_view;
        SetsProgressView setsProgress = (SetsProgressView) ViewBindingHelper.findChildView(view, R.id.summary_sets_progress_view);
        if (setsProgress == null) {
            break missingId;
        }
        id = R.id.summary_subtitle_text_view;
        TextView timeText = (TextView) ViewBindingHelper.findChildView(view, R.id.summary_subtitle_text_view);
        if (timeText == null) {
            break missingId;
        }
        id = R.id.summary_title_text_view;
        TextView weightText = (TextView) ViewBindingHelper.findChildView(view, R.id.summary_title_text_view);
        if (weightText == null) {
            break missingId;
        }
        id = R.id.summary_training_log_layout_container;
        LinearLayout weightContainer = (LinearLayout) ViewBindingHelper.findChildView(view, R.id.summary_training_log_layout_container);
        if (weightContainer == null) {
            break missingId;
        }
        // The arguments are passed in constructor order, not lookup order. The root cast throws
        // ClassCastException if the root is not a CheckableFrameLayout.
        return new SetRowBinding((CheckableFrameLayout) view, badgeView, badgeSeparator,
            notesContainer, imageView, setsProgress, separator, repsText, repsContainer, timeText,
            weightText, weightContainer);
        }
        // Only the first missing ID in lookup order is named, even when several children are
        // absent.
        String missingId =
            view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
