/*
 * Wraps the dialog_reset_plates layout: inflate builds the view tree and hands it to bind, which
 * looks up both required checkboxes and keeps them with the root in final fields. A missing child
 * stops construction with an exception, so every instance holds both checkboxes.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class CheckBoxPairBinding {
    /**
     * firstCheckBox holds reset_barbell_checkbox and secondCheckBox holds reset_plates_checkbox.
     */
    public final CheckBox firstCheckBox;
    private final LinearLayout rootView;
    public final CheckBox secondCheckBox;

    private CheckBoxPairBinding(LinearLayout linearLayout, CheckBox checkBox, CheckBox checkBox2) {
        this.rootView = linearLayout;
        this.firstCheckBox = checkBox;
        this.secondCheckBox = checkBox2;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Looks up the children in order and sets i to each id just before it is sought. If the
     * barbell checkbox is found but the plates one is absent, i holds reset_plates_checkbox, so
     * the exception names that id. The root is cast to LinearLayout, so any other root type fails
     * with a ClassCastException instead.
     */
    public static CheckBoxPairBinding bind(View view) {
        int i = R.id.reset_barbell_checkbox;
        CheckBox checkBox = (CheckBox) ViewBindingHelper.findChildViewById(view, R.id.reset_barbell_checkbox);
        if (checkBox != null) {
            i = R.id.reset_plates_checkbox;
            CheckBox checkBox2 = (CheckBox) ViewBindingHelper.findChildViewById(view, R.id.reset_plates_checkbox);
            if (checkBox2 != null) {
                return new CheckBoxPairBinding((LinearLayout) view, checkBox, checkBox2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static CheckBoxPairBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static CheckBoxPairBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_reset_plates, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
