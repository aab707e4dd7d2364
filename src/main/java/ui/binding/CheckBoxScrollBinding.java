/*
 * Builds a typed holder for the dialog_backup_settings layout, either by inflating it or by
 * binding an existing view. The ScrollView root, one CheckBox and two TextViews are kept as final
 * references. bind fails with a NullPointerException that names the first required ID it cannot
 * find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class CheckBoxScrollBinding {
    private final ScrollView root;

    public final CheckBox checkBox;

    public final TextView firstText;

    public final TextView secondText;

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
        // The view is inflated unattached and then added by hand, so bind always receives the
        // layout root. A null parent together with attachToParent true throws in addView.
        View view = inflater.inflate(R.layout.dialog_backup_settings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CheckBoxScrollBinding bind(View view) {
        int id;
        // id is updated before each lookup, so the break paths below report exactly the ID that
        // failed. The lookup order decides which ID is reported when several are missing.
        missingId: {
        id = R.id.backup_include_timestamp_checkbox;
        CheckBox checkBox = (CheckBox) ViewBindingHelper.findChildView(view, R.id.backup_include_timestamp_checkbox);
        if (checkBox == null) {
            break missingId;
        }
        id = R.id.backup_save_to_file_text;
        TextView firstText = (TextView) ViewBindingHelper.findChildView(view, R.id.backup_save_to_file_text);
        if (firstText == null) {
            break missingId;
        }
        id = R.id.backup_share_text;
        TextView secondText = (TextView) ViewBindingHelper.findChildView(view, R.id.backup_share_text);
        if (secondText == null) {
            break missingId;
        }
        // The root cast throws ClassCastException if the layout root is not a ScrollView.
        return new CheckBoxScrollBinding((ScrollView) view, checkBox, firstText, secondText);
        }
        // getResourceName turns the integer ID into its full resource name for the exception
        // message.
        String missingId =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
