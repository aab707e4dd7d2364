package com.github.talderia.galtavo.feature.analysis.breakdown;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.github.talderia.galtavo.model.Category;

import java.util.ArrayList;
import java.util.List;

import ui.breakdown.BreakdownMenuItemListener;

/**
 * The category picker of the breakdown tab: a popup menu of the categories whose exercises a
 * per-exercise breakdown can show. The picked category goes back to the BreakdownController.
 */
public class BreakdownMenuController {

    /**
     * Receives the category picked from the menu.
     */
    public interface CategoryListener {
        void onCategorySelected(Category category);
    }

    private final Context context;
    private final CategoryListener listener;
    private final List<Category> categories = new ArrayList<>();

    public BreakdownMenuController(Context context, CategoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setCategories(List<Category> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
    }

    /**
     * Shows one menu item per category, anchored to the given view. The item id is the
     * category's position in the list.
     */
    public static void showBreakdownMenu(BreakdownMenuController controller, View anchor) {
        PopupMenu popupMenu = new PopupMenu(controller.context, anchor);
        for (int i = 0; i < controller.categories.size(); i++) {
            popupMenu.getMenu().add(Menu.NONE, i, i, controller.categories.get(i).getName());
        }
        popupMenu.setOnMenuItemClickListener(new BreakdownMenuItemListener(controller));
        popupMenu.show();
    }

    public static boolean handleMenuItem(BreakdownMenuController controller, MenuItem item) {
        int position = item.getItemId();
        if (position < 0 || position >= controller.categories.size()) {
            return false;
        }
        controller.listener.onCategorySelected(controller.categories.get(position));
        return true;
    }
}
