/*
 * Adapter that inflates one list_item_category_sort row per Category and shows the category name,
 * with divider_view visible only when manual order is on. The manual flag is set at construction
 * and can be changed with setManualOrder. That method only stores the flag, so rows pick up the
 * change the next time they are bound.
 */
package app.category.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ViewHolderAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Category;

import java.util.List;

public class CategoryAdapter extends ViewHolderAdapter<Category, CategoryAdapter.CategoryViewHolder> {

    private boolean manualOrder;

    public CategoryAdapter(Context context, List<Category> items, boolean manualOrder) {
        super(context, items);
        this.manualOrder = manualOrder;
    }

    @Override
    protected CategoryViewHolder createViewHolder(int viewType, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the list itself adds
        // the row.
        View rootView = inflater.inflate(R.layout.list_item_category_sort, parent, false);
        return new CategoryViewHolder(rootView);
    }

    @Override
    protected void bindViewHolder(int position, CategoryViewHolder viewHolder) {
        viewHolder.bind(getItem(position), manualOrder);
    }

    public void setManualOrder(boolean manualOrder) {
        this.manualOrder = manualOrder;
    }

    public static class CategoryViewHolder extends ViewHolderAdapter.ViewHolder {

        private final TextView nameView;
        private final View dividerView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.name_text_view);
            this.dividerView = itemView.findViewById(R.id.divider_view);
        }

        public void bind(Category category, boolean manualOrder) {
            this.nameView.setText(category.getName());
            // GONE rather than INVISIBLE, so the divider takes no space in alphabetical mode.
            this.dividerView.setVisibility(manualOrder ? View.VISIBLE : View.GONE);
        }

    }

}
