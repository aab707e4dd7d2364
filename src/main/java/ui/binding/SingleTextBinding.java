/*
 * Holds the dialog_restore_confirm layout: a LinearLayout root and its
 * restore_confirm_file_name_text TextView, which bind finds and stores in final fields.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class SingleTextBinding {
    private final LinearLayout rootView;
    public final TextView textView;

    private SingleTextBinding(LinearLayout linearLayout, TextView textView2) {
        this.rootView = linearLayout;
        this.textView = textView2;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Performs a single lookup and, on null, throws with the resource name of that same id. A root
     * that is not a LinearLayout fails at the cast.
     */
    public static SingleTextBinding bind(View view) {
        TextView textView = (TextView) ViewBindingHelper.findChildViewById(view, R.id.restore_confirm_file_name_text);
        if (textView != null) {
            return new SingleTextBinding((LinearLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.restore_confirm_file_name_text)));
    }

    public static SingleTextBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot stays false so that bind receives the layout root rather than the parent. When
     * z is true, viewGroup must be non-null.
     */
    public static SingleTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_restore_confirm, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
