/*
 * Wraps a view that must be a RoundedBackgroundFrameLayout and exposes it through getRoot().
 * CheckedItemBinding and TextCheckRowBinding use it for their badge children.
 */
package ui.binding;

import android.view.View;

import com.github.talderia.galtavo.feature.common.viewgroup.RoundedBackgroundFrameLayout;

public final class RoundedBackgroundBinding {
    private final RoundedBackgroundFrameLayout root;

    private RoundedBackgroundBinding(RoundedBackgroundFrameLayout root) {
        this.root = root;
    }

    public RoundedBackgroundFrameLayout getRoot() {
        return root;
    }

    public static RoundedBackgroundBinding bind(View view) {
        // A null view is rejected with an explicit NullPointerException instead of being stored.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A view of any other type fails here with ClassCastException.
        return new RoundedBackgroundBinding((RoundedBackgroundFrameLayout) view);
    }
}
