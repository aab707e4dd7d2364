/*
 * Builds a typed holder for the spinner_item_exercise_type layout, either by inflating it or by
 * binding an existing view. It keeps the LinearLayout root, a header TextView and a
 * CheckedTextView. It also holds a nested RoundedBackgroundBinding around the badge child. A
 * missing child makes bind throw a NullPointerException with the first missing resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class TextCheckRowBinding {
    private final LinearLayout root;

    public final CheckedTextView checkedTextView;

    public final TextView textView;

    /**
     * This nested binding's root is the view with ID R.id.exercise_type_supporter_badge, which
     * must be a RoundedBackgroundFrameLayout.
     */
    public final RoundedBackgroundBinding roundedContainer;

    private TextCheckRowBinding(LinearLayout root, CheckedTextView checkedTextView,
            TextView textView, RoundedBackgroundBinding roundedContainer) {
        this.root = root;
        this.checkedTextView = checkedTextView;
        this.textView = textView;
        this.roundedContainer = roundedContainer;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static TextCheckRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added by hand, so the layout root is returned. A
        // null parent with attachToParent true throws in addView.
        View view = inflater.inflate(R.layout.spinner_item_exercise_type, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static TextCheckRowBinding bind(View view) {
        int id;
        // The lookup order is header, name, badge, and id follows each step so the error names the
        // failing one.
        missingId: {
        id = R.id.exercise_type_header_text;
        TextView textView = (TextView) ViewBindingHelper.findChildView(view, R.id.exercise_type_header_text);
        if (textView == null) {
            break missingId;
        }
        id = R.id.exercise_type_name_text;
        CheckedTextView checkedTextView = (CheckedTextView) ViewBindingHelper.findChildView(view, R.id.exercise_type_name_text);
        if (checkedTextView == null) {
            break missingId;
        }
        id = R.id.exercise_type_supporter_badge;
        // The badge is fetched uncast; RoundedBackgroundBinding.bind does the cast and throws
        // ClassCastException on another type.
        View roundedContainer = ViewBindingHelper.findChildView(view, R.id.exercise_type_supporter_badge);
        if (roundedContainer == null) {
            break missingId;
        }
        RoundedBackgroundBinding binding_viewRoundedBackground =
        RoundedBackgroundBinding.bind(roundedContainer);
        // The constructor takes checkedTextView before textView, which is the reverse of the
        // lookup order.
        return new TextCheckRowBinding((LinearLayout) view, checkedTextView, textView,
            binding_viewRoundedBackground);
        }
        // This line is reached only through a break, so id names the missing view.
        String missingId =
        view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
