/*
 * Builds a typed holder for the spinner_item_weight_unit layout, either by inflating it or by
 * binding an existing view. It keeps the LinearLayout root and a CheckedTextView. It also holds a
 * nested RoundedBackgroundBinding that wraps the badge child view. Lookups run in a fixed order,
 * and the first missing ID ends bind with a NullPointerException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class CheckedItemBinding {
    private final LinearLayout root;

    public final CheckedTextView checkedTextView;

    public final RoundedBackgroundBinding roundedContainer;

    private CheckedItemBinding(LinearLayout root, CheckedTextView checkedTextView,
            RoundedBackgroundBinding roundedContainer) {
        this.root = root;
        this.checkedTextView = checkedTextView;
        this.roundedContainer = roundedContainer;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static CheckedItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so the returned binding wraps
        // the layout root. A null parent with attachToParent true throws in addView.
        View view = inflater.inflate(R.layout.spinner_item_weight_unit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CheckedItemBinding bind(View view) {
        int id;
        missingId: {
        id = R.id.weight_unit_name_text;
        CheckedTextView checkedTextView = (CheckedTextView) ViewBindingHelper.findChildView(view, R.id.weight_unit_name_text);
        if (checkedTextView == null) {
            break missingId;
        }
        id = R.id.weight_unit_supporter_badge;
        // The badge is fetched as a plain View because RoundedBackgroundBinding.bind casts it to
        // RoundedBackgroundFrameLayout. If the view is some other type, that cast throws
        // ClassCastException.
        View roundedContainer = ViewBindingHelper.findChildView(view, R.id.weight_unit_supporter_badge);
        if (roundedContainer == null) {
            break missingId;
        }
        // The null check above means the nested bind cannot reach its own null check here.
        RoundedBackgroundBinding binding_checkedTextRounded =
                RoundedBackgroundBinding.bind(roundedContainer);
        return new CheckedItemBinding((LinearLayout) view, checkedTextView,
            binding_checkedTextRounded);
        }
        // This line is reached only through a break, with id naming the child that was missing.
        String missingId =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
