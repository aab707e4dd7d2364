/*
 * Holds the dialog_restore_error layout: a ScrollView root wrapping one required TextView,
 * restore_error_message_text, which bind finds and stores.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class ScrollTextBinding {
    private final ScrollView rootView;
    public final TextView textView;

    private ScrollTextBinding(ScrollView scrollView, TextView textView2) {
        this.rootView = scrollView;
        this.textView = textView2;
    }

    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * There is only one lookup, so the id is named directly in both the search and the message.
     * The root must be a ScrollView or the cast throws.
     */
    public static ScrollTextBinding bind(View view) {
        TextView textView = (TextView) ViewBindingHelper.findChildViewById(view, R.id.restore_error_message_text);
        if (textView != null) {
            return new ScrollTextBinding((ScrollView) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.restore_error_message_text)));
    }

    /**
     * Uses no parent and does not attach, so the root gets no container layout params.
     */
    public static ScrollTextBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When z is true, viewGroup must not be null, since the root is added to it by hand.
     */
    public static ScrollTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_restore_error, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
