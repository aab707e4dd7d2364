/*
 * Builds a typed holder for a layout with a LinearLayout root, a ViewStub and an androidx
 * ViewPager, either by inflating it or by binding an existing view. bind checks the stub first and
 * then the pager, and throws a NullPointerException naming the first ID not found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import util.ViewBindingHelper;

public final class ViewPagerStubBinding {
    private final LinearLayout root;

    /**
     * After ViewStub.inflate() the stub removes itself from the hierarchy, so this reference then
     * points to a detached view.
     */
    public final ViewStub viewStub;

    public final ViewPager viewPager;

    private ViewPagerStubBinding(LinearLayout root, ViewStub viewStub, ViewPager viewPager) {
        this.root = root;
        this.viewStub = viewStub;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * This overload inflates with no parent and returns the view unattached.
     */
    public static ViewPagerStubBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewPagerStubBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and then added, so bind receives the layout root rather
        // than the parent. The parent must be non-null when attachToParent is true.
        View view = inflater.inflate(2131427336, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ViewPagerStubBinding bind(View view) {
        int id;
        // id follows each lookup so that a break reports the right resource. If both children are
        // missing, the stub's ID is the one reported.
        missingId: {
        id = 2131296833;
        ViewStub viewStub = (ViewStub) ViewBindingHelper.findChildView(view, 2131296833);
        if (viewStub == null) {
            break missingId;
        }
        id = 2131296934;
        ViewPager viewPager = (ViewPager) ViewBindingHelper.findChildView(view, 2131296934);
        if (viewPager == null) {
            break missingId;
        }
        // The cast throws ClassCastException if the layout root is not a LinearLayout.
        return new ViewPagerStubBinding((LinearLayout) view, viewStub, viewPager);
        }
        // getResourceName converts the failing integer ID into its full name for the message.
        String missingId =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
