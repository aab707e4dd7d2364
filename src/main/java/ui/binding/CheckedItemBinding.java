package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import util.ViewBindingHelper;

/**
 * Same shape as the text-check row but without the plain TextView. The rounded container is
 * exposed through a nested binding.
 */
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
        View view = inflater.inflate(2131427529, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CheckedItemBinding bind(View view) {
        int id;
        missingId: {
        id = 2131296657;
        CheckedTextView checkedTextView = (CheckedTextView) ViewBindingHelper.findChildView(view, 2131296657);
        if (checkedTextView == null) {
            break missingId;
        }
        id = 2131296658;
        View roundedContainer = ViewBindingHelper.findChildView(view, 2131296658);
        if (roundedContainer == null) {
            break missingId;
        }
        // The nested bind runs only after the lookup succeeded, so its null check never fires
        // here. A container of the wrong type surfaces as ClassCastException.
        RoundedBackgroundBinding binding_checkedTextRounded =
                RoundedBackgroundBinding.bind(roundedContainer);
        return new CheckedItemBinding((LinearLayout) view, checkedTextView,
            binding_checkedTextRounded);
        }
        String missingId =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
