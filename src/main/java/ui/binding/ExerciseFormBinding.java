/*
 * Builds a typed holder for a form layout with a ScrollView root, either by inflating it or by
 * binding an existing view. bind looks up an image, three spinners, two edit texts, a title, a
 * container and two label rows, all by numeric ID. Each of the two label rows is wrapped in its
 * own nested RoundedLabelBinding as soon as it is found. The first lookup that returns null stops
 * bind with a NullPointerException naming that ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import util.ViewBindingHelper;

public final class ExerciseFormBinding {
    private final ScrollView root;

    public final ImageView imageView;

    /**
     * This is the same object as root: bind assigns it from the root view rather than from a child
     * lookup.
     */
    public final ScrollView scrollContent;

    /**
     * This is a nested binding, so its labelText is resolved inside the first row's own subtree.
     */
    public final RoundedLabelBinding firstRow;

    public final RoundedLabelBinding secondRow;

    public final TextView titleText;

    public final LinearLayout container;

    public final Spinner firstSpinner;

    public final EditText firstEditText;

    public final EditText secondEditText;

    public final Spinner secondSpinner;

    public final Spinner thirdSpinner;

    private ExerciseFormBinding(ScrollView root, ImageView imageView, ScrollView scrollContent,
            RoundedLabelBinding firstRow, RoundedLabelBinding secondRow, TextView titleText,
            LinearLayout container, Spinner firstSpinner, EditText firstEditText,
            EditText secondEditText, Spinner secondSpinner, Spinner thirdSpinner) {
        this.root = root;
        this.imageView = imageView;
        this.scrollContent = scrollContent;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.titleText = titleText;
        this.container = container;
        this.firstSpinner = firstSpinner;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.secondSpinner = secondSpinner;
        this.thirdSpinner = thirdSpinner;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * The single-argument overload inflates with no parent, so the result is returned unattached.
     */
    public static ExerciseFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ExerciseFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added by hand, so bind receives the layout root
        // rather than the parent. A null parent with attachToParent true throws in addView.
        View view = inflater.inflate(2131427332, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ExerciseFormBinding bind(View view) {
        int id;
        // id tracks the lookup in progress, so when a break leaves this block, id names the
        // missing view.
        missingId: {
        id = 2131296575;
        ImageView imageView = (ImageView) ViewBindingHelper.findChildView(view, 2131296575);
        if (imageView == null) {
            break missingId;
        }
        id = 2131296576;
        Spinner firstSpinner = (Spinner) ViewBindingHelper.findChildView(view, 2131296576);
        if (firstSpinner == null) {
            break missingId;
        }
        id = 2131296577;
        View firstRow = ViewBindingHelper.findChildView(view, 2131296577);
        if (firstRow == null) {
            break missingId;
        }
        // Nested binding happens right after the null check. If the row's own label is missing,
        // RoundedLabelBinding.bind throws its own NullPointerException before later lookups here
        // run.
        RoundedLabelBinding binding_rowRoundedLabelFirst = RoundedLabelBinding.bind(firstRow);
        id = 2131296578;
        View secondRow = ViewBindingHelper.findChildView(view, 2131296578);
        if (secondRow == null) {
            break missingId;
        }
        // This second row is bound the same way as the first, and the same early-failure rule
        // applies.
        RoundedLabelBinding binding_rowRoundedLabelSecond = RoundedLabelBinding.bind(secondRow);
        id = 2131296579;
        EditText firstEditText = (EditText) ViewBindingHelper.findChildView(view, 2131296579);
        if (firstEditText == null) {
            break missingId;
        }
        id = 2131296580;
        EditText secondEditText = (EditText) ViewBindingHelper.findChildView(view, 2131296580);
        if (secondEditText == null) {
            break missingId;
        }
        id = 2131296581;
        TextView titleText = (TextView) ViewBindingHelper.findChildView(view, 2131296581);
        if (titleText == null) {
            break missingId;
        }
        // The cast of the root to ScrollView is repeated here; because it is not a lookup, id does
        // not change.
        ScrollView scrollContent = (ScrollView) view;
        id = 2131296583;
        Spinner secondSpinner = (Spinner) ViewBindingHelper.findChildView(view, 2131296583);
        if (secondSpinner == null) {
            break missingId;
        }
        id = 2131296584;
        LinearLayout container = (LinearLayout) ViewBindingHelper.findChildView(view, 2131296584);
        if (container == null) {
            break missingId;
        }
        id = 2131296585;
        Spinner thirdSpinner = (Spinner) ViewBindingHelper.findChildView(view, 2131296585);
        if (thirdSpinner == null) {
            break missingId;
        }
        // root and scrollContent receive the same view. A ClassCastException is thrown if the
        // layout root is not a ScrollView.
        return new ExerciseFormBinding((ScrollView) view, imageView, scrollContent,
            binding_rowRoundedLabelFirst, binding_rowRoundedLabelSecond, titleText, container,
            firstSpinner, firstEditText, secondEditText, secondSpinner, thirdSpinner);
        }
        // Only the first failing ID in lookup order appears in the message.
        String missingId =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
