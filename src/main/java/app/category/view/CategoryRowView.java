package app.category.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.CircleView;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.util.ViewUtils;

/**
 * A row showing a category's colour, name and check box. The whole row is the click target and
 * toggles the check box itself, so the listeners given to this view are stored, not attached to
 * child views.
 */
public class CategoryRowView extends FrameLayout {
    private View row;
    private CircleView colourCircle;
    private TextView nameText;
    private CheckBox checkBox;

    private Category category;
    private View.OnClickListener clickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public CategoryRowView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_category_row, this);
        bindViews();
    }

    private void bindViews() {
        row = ViewUtils.findView(this, R.id.row);
        // The internal listener sits on the inner row. The setOnClickListener override on this
        // view only stores the external listener, so it never replaces this one.
        row.setOnClickListener(rowClickListener);

        colourCircle = ViewUtils.findView(this, R.id.colour_circle);

        nameText = ViewUtils.findView(this, R.id.name_text);

        checkBox = ViewUtils.findView(this, R.id.check_box);
        // Checked state comes only from bind() and setChecked(). With state saving off, the
        // framework cannot restore a value into rows that share the same check box ID.
        checkBox.setSaveEnabled(false);
    }

    /**
     * Bind the given category to this view, configuring the view to reflect
     * the given category. The given 'checked' value is a flag indicating whether
     * or not this category is checked or unchecked.
     *
     * @param category the category to display
     * @param checked  indicates whether the category is checked or not
     */
    public void bind(Category category, boolean checked) {
        this.category = category;

        nameText.setText(category.getName());
        // The checked flag comes from the caller, not from the category. Setting it here never
        // reaches the stored change listener.
        checkBox.setChecked(checked);
        colourCircle.setColour(category.getColour(), true);
    }

    /**
     * Returns the category rendered by this view.
     *
     * @return category
     */
    public Category getCategory() {
        return category;
    }

    /**
     * Update whether this category row view is checked or unchecked. This does not
     * trigger an {@link android.widget.CompoundButton.OnCheckedChangeListener}.
     *
     * @param checked this category will be checked if true or unchecked if false
     */
    public void setChecked(boolean checked) {
        // The change listener is held in a field and never set on the CheckBox, so this update
        // notifies nobody.
        checkBox.setChecked(checked);
    }

    /**
     * Update whether this category row view is enabled. This provides the same
     * external interface as a {@link CheckBox}.
     *
     * @param enabled the state of enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the check box is disabled. The row still takes clicks and forwards them to the
        // click listener, but it no longer toggles.
        checkBox.setEnabled(enabled);
    }

    /**
     * Set a listener on the {@link CheckBox} rendered in this view.
     * This provides the same external interface as a {@link CheckBox}.
     *
     * @param onCheckedChangeListener the listener to set
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
    }

    /**
     * Set a listener on this category row view. This provides the same external
     * interface as a {@link FrameLayout}.
     *
     * @param clickListener the listener to set
     */
    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private final OnClickListener rowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The external click listener runs before the enabled check, so it fires for disabled
            // rows too.
            if (clickListener != null) {
                clickListener.onClick(v);
            }

            if (!checkBox.isEnabled()) {
                return;
            }

            // Toggle the check box
            boolean isChecked = !checkBox.isChecked();
            checkBox.setChecked(isChecked);

            // Trigger the change listener
            if (checkedChangeListener != null) {
                // This is called by hand because the listener is never attached to the CheckBox.
                // isChecked is the new state.
                checkedChangeListener.onCheckedChanged(checkBox, isChecked);
            }
        }
    };
}
