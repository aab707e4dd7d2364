/*
 * Gives typed access to the two buttons and one text field of a LinearLayout root. inflate builds
 * the layout and passes its root to bind. bind looks up each child in a fixed order and either
 * returns a binding holding all three or throws, naming the first one that is missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class DialogInputBinding {
    private final LinearLayout rootView;

    public final Button firstButton;
    public final Button secondButton;
    public final EditText inputEdit;

    private DialogInputBinding(LinearLayout rootView, Button firstButton, Button secondButton, EditText inputEdit) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.inputEdit = inputEdit;
    }

    public static DialogInputBinding bind(View view) {
        // id always names the lookup underway. For example, if both buttons are found but
        // edit_text is absent, the exception names edit_text.
        int id = R.id.auto_backup_test_button;
        Button firstButton = (Button) ViewBindingHelper.findViewById(view, R.id.auto_backup_test_button);
        if (firstButton != null) {
            id = R.id.auto_backup_value_button;
            Button secondButton = (Button) ViewBindingHelper.findViewById(view, R.id.auto_backup_value_button);
            if (secondButton != null) {
                id = R.id.edit_text;
                EditText inputEdit = (EditText) ViewBindingHelper.findViewById(view, R.id.edit_text);
                if (inputEdit != null) {
                    return new DialogInputBinding((LinearLayout) view, firstButton, secondButton, inputEdit);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DialogInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root itself, which bind needs.
        // addView then attaches it only on request, so parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.dialog_barbell_default_weight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
