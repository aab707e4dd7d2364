/*
 * Dialog button listener that captures a delete flag, a CheckBoxRowBinding, a context, a Category
 * and a DeleteCallback. On each click it passes them, with the clicked dialog and button index,
 * unchanged to the static CategoryDeleteDialog.confirmDelete. It makes no decision itself, and
 * every field is final, so one instance stays bound to one category and one flag.
 */
package app.category;

import android.content.Context;
import android.content.DialogInterface;

import com.github.talderia.galtavo.model.Category;

import ui.binding.CheckBoxRowBinding;
import callback.DeleteCallback;

public final class CategoryDeleteListener implements DialogInterface.OnClickListener {
    public final boolean shouldDelete;

    public final CheckBoxRowBinding helper;

    public final Context context;

    public final Category category;

    public final DeleteCallback callback;

    public CategoryDeleteListener(final boolean shouldDelete, final CheckBoxRowBinding helper, final Context context, final Category category, final DeleteCallback callback) {
        super();
        this.shouldDelete = shouldDelete;
        this.helper = helper;
        this.context = context;
        this.category = category;
        this.callback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        CategoryDeleteDialog.confirmDelete(this.shouldDelete, this.helper, this.context, this.category, this.callback, dialog, which);
    }
}
