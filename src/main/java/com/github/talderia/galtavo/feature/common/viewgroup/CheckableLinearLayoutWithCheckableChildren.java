package com.github.talderia.galtavo.feature.common.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

/**
 * A checkable option row whose check state is passed on to every checkable view inside it (such
 * as its CheckBox or RadioButton), so the whole row acts as one control. The owner toggles it from
 * its click listener.
 */
public class CheckableLinearLayoutWithCheckableChildren extends CheckableLinearLayout {

    public CheckableLinearLayoutWithCheckableChildren(Context context) {
        super(context);
    }

    public CheckableLinearLayoutWithCheckableChildren(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setChildrenChecked(this, checked);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children only take clicks through the row, so a tap anywhere toggles the whole row.
        disableChildClicks(this);
        setChildrenChecked(this, isChecked());
    }

    private static void setChildrenChecked(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            }
            if (child instanceof ViewGroup && !(child instanceof Checkable)) {
                setChildrenChecked((ViewGroup) child, checked);
            }
        }
    }

    private static void disableChildClicks(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Checkable) {
                child.setClickable(false);
                child.setFocusable(false);
            } else if (child instanceof ViewGroup) {
                disableChildClicks((ViewGroup) child);
            }
        }
    }
}
