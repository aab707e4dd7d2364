package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import util.ViewBindingHelper;

/**
 * The root is a ScrollView holding a check box and two text views, all of them required.
 */
public final class CheckBoxScrollBinding {
    private final ScrollView root;

    public final CheckBox checkBox;

    public final TextView firstText;

    public final TextView secondText;

    /**
     * firstText and secondText share a type. Exchanging them in the constructor call would compile
     * but swap the bound views.
     */
    private CheckBoxScrollBinding(ScrollView root, CheckBox checkBox, TextView firstText,
            TextView secondText) {
        this.root = root;
        this.checkBox = checkBox;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static CheckBoxScrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(2131427353, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CheckBoxScrollBinding bind(View view) {
        int id;
        missingId: {
        id = 2131296352;
        CheckBox checkBox = (CheckBox) ViewBindingHelper.findChildView(view, 2131296352);
        if (checkBox == null) {
            break missingId;
        }
        id = 2131296353;
        TextView firstText = (TextView) ViewBindingHelper.findChildView(view, 2131296353);
        if (firstText == null) {
            break missingId;
        }
        id = 2131296354;
        TextView secondText = (TextView) ViewBindingHelper.findChildView(view, 2131296354);
        if (secondText == null) {
            break missingId;
        }
        // The root cast throws ClassCastException if the layout root is not a ScrollView.
        return new CheckBoxScrollBinding((ScrollView) view, checkBox, firstText, secondText);
        }
        String missingId =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
