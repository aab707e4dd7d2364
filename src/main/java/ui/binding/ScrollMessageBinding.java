/*
 * Holds a ScrollView root and one required TextView. inflate builds the layout from a numeric
 * layout id, and bind looks up the message view by a numeric view id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import util.ViewBindingHelper;

public final class ScrollMessageBinding {
    private final ScrollView rootView;
    public final TextView messageView;

    private ScrollMessageBinding(ScrollView scrollView, TextView textView) {
        this.rootView = scrollView;
        this.messageView = textView;
    }

    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * With a single child there is no running id variable. The same literal id appears in the
     * lookup and in the error message, so both must change together. The root must be a ScrollView
     * or the cast throws.
     */
    public static ScrollMessageBinding bind(View view) {
        TextView textView = (TextView) ViewBindingHelper.findChildViewById(view, 2131297202);
        if (textView != null) {
            return new ScrollMessageBinding((ScrollView) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131297202)));
    }

    public static ScrollMessageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is false so that bind gets the layout root. When z is true, viewGroup must be
     * non-null.
     */
    public static ScrollMessageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131427411, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
