/*
 * Holds the view_plate_scroll_row layout: a LinearLayout root with a HorizontalScrollView and a
 * content LinearLayout, which bind finds and keeps in final fields. Both forms of inflate end in
 * bind, so a returned instance always has both children.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.github.talderia.galtavo.R;

import util.ViewBindingHelper;

public final class ScrollRowBinding {
    public final LinearLayout contentLayout;
    public final HorizontalScrollView scrollView;
    private final LinearLayout rootView;

    private ScrollRowBinding(LinearLayout linearLayout, LinearLayout linearLayout2, HorizontalScrollView horizontalScrollView) {
        this.rootView = linearLayout;
        this.contentLayout = linearLayout2;
        this.scrollView = horizontalScrollView;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The content layout is looked up before the scroll view, and i tracks which one is being
     * sought. If only plate_scroll_row_scroll is missing, the message names it. A root that is not
     * a LinearLayout fails at the cast instead.
     */
    public static ScrollRowBinding bind(View view) {
        int i = R.id.plate_scroll_row_content;
        LinearLayout linearLayout = (LinearLayout) ViewBindingHelper.findChildViewById(view, R.id.plate_scroll_row_content);
        if (linearLayout != null) {
            i = R.id.plate_scroll_row_scroll;
            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ViewBindingHelper.findChildViewById(view, R.id.plate_scroll_row_scroll);
            if (horizontalScrollView != null) {
                return new ScrollRowBinding((LinearLayout) view, linearLayout, horizontalScrollView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Passes no parent and false, so the root is neither attached nor given layout params from a
     * container.
     */
    public static ScrollRowBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ScrollRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.view_plate_scroll_row, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
