/*
 * Holds the dialog_restore layout: a LinearLayout root with two TextViews,
 * restore_from_automatic_backup_text in firstTextView and restore_from_file_text in
 * secondTextView, which bind finds and stores.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class TwoTextBinding {
    public final TextView firstTextView;
    private final LinearLayout rootView;
    public final TextView secondTextView;

    private TwoTextBinding(LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.firstTextView = textView;
        this.secondTextView = textView2;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The automatic-backup text is looked up first, and i follows each lookup. If only
     * restore_from_file_text is missing, the message names it. A root of another type fails at the
     * LinearLayout cast.
     */
    public static TwoTextBinding bind(View view) {
        int i = R.id.restore_from_automatic_backup_text;
        TextView textView = (TextView) ViewBindingHelper.findChildViewById(view, R.id.restore_from_automatic_backup_text);
        if (textView != null) {
            i = R.id.restore_from_file_text;
            TextView textView2 = (TextView) ViewBindingHelper.findChildViewById(view, R.id.restore_from_file_text);
            if (textView2 != null) {
                return new TwoTextBinding((LinearLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates unattached so that bind receives the root. When z is true, the root is added to
     * viewGroup, which must be non-null.
     */
    public static TwoTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_restore, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
