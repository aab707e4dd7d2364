/*
 * Dialog that lets the user switch categories between alphabetical and manual order, drag rows in
 * manual mode, and save the choice. The listener classes of this package call the static entry
 * points, which forward to private methods. Each radio click reloads the list from CategoryDao in
 * that mode, and drops reorder the adapter's items in memory. Only the save button writes
 * anything, while Done dismisses without writing. Views are looked up in onCreateView and must
 * exist before onViewCreated applies the stored mode.
 */
package app.category.sort;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import app.db.CategoryDao;
import app.db.CategoryDao.CategorySortMode;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.event.CategoryListSortOrderUpdatedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.InstanceHolder;

import java.util.List;

public class CategorySortDialogFragment extends DialogFragment {

    private DragSortListView listView;
    private RadioButton alphabeticalRadio;
    private RadioButton manualRadio;
    /**
     * Replaced by a new adapter each time a mode is applied; moveCategory and persistSortOrder
     * read its current items.
     */
    private CategoryAdapter adapter;

    // Entry points used by the listener classes of this package.
    public static void reorderCategory(CategorySortDialogFragment fragment, int originalPosition, int newPosition) {
        fragment.onRowMoved(originalPosition, newPosition);
    }

    public static void onSaveClicked(CategorySortDialogFragment fragment, View view) {
        fragment.saveSortOrder(view);
    }

    public static void onAlphabeticalClick(CategorySortDialogFragment fragment, View view) {
        fragment.selectAlphabetical(view);
    }

    public static void onManualClick(CategorySortDialogFragment fragment, View view) {
        fragment.selectManual(view);
    }

    public static void onDoneClick(CategorySortDialogFragment fragment, View view) {
        fragment.closeDialog(view);
    }

    /**
     * Create a new instance of CategorySortDialogFragment
     */
    public static CategorySortDialogFragment newInstance() {
        return new CategorySortDialogFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog() returns null when the fragment is shown embedded rather than as a dialog, so
        // title and sizing are skipped then.
        if (dialog != null) {
            dialog.setTitle(R.string.dialog_title_sort_categories);
            DialogSizer.forDialog(dialog)
                    .useMinWidth()
                    .applySize();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_category_sort, container, false);
        listView = (DragSortListView) rootView.findViewById(R.id.drag_sort_list_view);
        listView.setDropListener(new CategoryDropListener(this));
        alphabeticalRadio = (RadioButton) rootView.findViewById(R.id.sort_alphabetical_radio);
        alphabeticalRadio.setOnClickListener(new AlphabeticalClickListener(this));
        manualRadio = (RadioButton) rootView.findViewById(R.id.sort_manual_radio);
        manualRadio.setOnClickListener(new ManualClickListener(this));
        rootView.findViewById(R.id.done_button).setOnClickListener(new DoneClickListener(this));
        rootView.findViewById(R.id.save_button).setOnClickListener(new SaveClickListener(this));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored mode picks the checked radio and the initial list, so reopening the dialog
        // shows the last saved state.
        CategorySortMode sortOrder = CategoryDao.getSortMode();
        alphabeticalRadio.setChecked(sortOrder == CategorySortMode.ALPHABETICAL);
        manualRadio.setChecked(sortOrder == CategorySortMode.MANUAL);
        applySortOrder(sortOrder);
    }

    private void showCategoryList(CategorySortMode sortOrder) {
        // A fresh query each time, so switching radios discards any drags that were not saved.
        List<Category> categories = new CategoryDao(getContext()).getAllSorted(sortOrder);
        adapter = new CategoryAdapter(getContext(), categories, sortOrder == CategorySortMode.MANUAL);
        listView.setAdapter(adapter);
    }

    private void closeDialog(View view) {
        dismiss();
    }

    private void selectAlphabetical(View view) {
        applyAlphabetical();
    }

    private void selectManual(View view) {
        applyManual();
    }

    private void onRowMoved(int originalPosition, int newPosition) {
        moveCategory(originalPosition, newPosition);
    }

    private void saveSortOrder(View view) {
        persistSortOrder();
    }

    private void applyAlphabetical() {
        applySortOrder(CategorySortMode.ALPHABETICAL);
    }

    private void applyManual() {
        applySortOrder(CategorySortMode.MANUAL);
    }

    private void applySortOrder(CategorySortMode sortOrder) {
        showCategoryList(sortOrder);
        boolean manual = sortOrder == CategorySortMode.MANUAL;
        // Dragging is only possible in manual mode; in alphabetical mode the rows cannot be moved.
        listView.setDragEnabled(manual);
        adapter.setManualOrder(manual);
        adapter.notifyDataSetChanged();
    }

    private void moveCategory(int originalPosition, int newPosition) {
        List<Category> items = adapter.getItems();
        // Example: items A,B,C,D and drop(0, 2): A is taken out leaving B,C,D, then inserted at
        // index 2, giving B,C,A,D, so newPosition counts positions after the removal.
        Category category = items.get(originalPosition);
        items.remove(category);
        items.add(newPosition, category);
        adapter.notifyDataSetChanged();
    }

    private void persistSortOrder() {
        // The alphabetical radio decides: anything other than it being checked is saved as manual.
        CategorySortMode sortOrder = (alphabeticalRadio.isChecked() ? CategorySortMode.ALPHABETICAL : CategorySortMode.MANUAL);
        AppSettings.setCategorySortOrder(sortOrder.getId());
        // Only manual mode writes a per-category order; alphabetical mode stores just the mode id.
        if (sortOrder == CategorySortMode.MANUAL) {
            List<Category> items = adapter.getItems();
            new CategoryDao(getContext()).saveCategoryOrder(items);
        }
        // Announces the change to whatever listens for CategoryListSortOrderUpdatedEvent through
        // InstanceHolder, before the dialog closes.
        InstanceHolder.getInstance().post(new CategoryListSortOrderUpdatedEvent());
        dismiss();
    }

}
