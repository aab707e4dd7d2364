/*
 * Builds a list dialog where the user picks one or more ChoiceItem entries. Each row shows a label
 * built from the item's id and, when positive, a count line; the display type decides the wording
 * and the title. Callers call setItems, setMaxSelection and setListener in a chain, then
 * buildDialog, and setItems must come first because createListView reads items and selectedItems
 * to build the adapter and re-check earlier picks. Each click is checked against maxSelection as
 * it happens. OK checks again, passes the checked items to the listener and dismisses the dialog
 * itself, while Clear unchecks everything and leaves the dialog open.
 */
package app.exercise.graph;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.adapter.ListBaseAdapter;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DialogBuilder;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds a dialog which prompts the user to select one or more of a list of choices. The type of
 * dialog is configured depending on the expected output.
 */
public class ExerciseChoiceDialogBuilder {
    /**
     * Picks the title and the wording of labels and counts: PERSONAL_RECORDS uses the
     * personal-records strings, and any other value uses the reps strings.
     */
    public enum ChoiceDisplayType {
        REPS,
        PERSONAL_RECORDS,
    }

    public interface OnChoiceSelectedListener {
        /**
         * Called when the user confirms the dialog.
         *
         * @param choices A list of the selected choices.
         */
        void onSelected(List<ChoiceItem> choices);
    }

    /**
     * The id is both the key used to restore earlier selections and the number shown in the label;
     * the count is shown beside the label only when it is above zero.
     */
    public static class ChoiceItem {
        private final int id;
        private final int count;

        public ChoiceItem(int id, int count) {
            this.id = id;
            this.count = count;
        }

        int getCount() {
            return count;
        }

        public int getId() {
            return id;
        }
    }

    private final Context context;

    private final ChoiceDisplayType displayType;

    private ListView listView;

    private ChoiceItemAdapter adapter;

    private List<ChoiceItem> items;

    private List<ChoiceItem> selectedItems;

    /**
     * Zero (the field default) or a negative value means no limit, 1 puts the list in
     * single-choice mode, and larger values cap a multi-choice list.
     */
    private int maxSelection;

    private OnChoiceSelectedListener listener;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onItemToggled(position);
        }
    };

    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            onConfirm(dialog);
        }
    };

    /**
     * Bound to the neutral Clear button; it only resets the checks and never confirms.
     */
    private DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearChoices();
        }
    };

    public ExerciseChoiceDialogBuilder(Context context, ChoiceDisplayType displayType) {
        this.context = context;
        this.displayType = displayType;
    }

    /**
     * A new adapter and list are bound on every call, and earlier picks are restored only after
     * setAdapter because they are applied by list position.
     */
    private View createListView() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_exercise_graph_choice, null);

        adapter = new ChoiceItemAdapter(context, items, displayType);

        listView = view.findViewById(R.id.list);
        listView.setChoiceMode(
                maxSelection == 1
                        ? ListView.CHOICE_MODE_SINGLE
                        : ListView.CHOICE_MODE_MULTIPLE
        );
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        restoreChecked(items, selectedItems);

        return view;
    }

    /**
     * The SparseBooleanArray can hold false entries for positions that were unchecked, so each
     * index is tested. The result follows list order, which is ascending id because setItems sorts
     * the list.
     */
    private List<ChoiceItem> getCheckedItems() {
        List<ChoiceItem> checkedItems = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();

        for (int i = 0; i < listView.getCount(); i++) {
            if (checked.get(i)) {
                checkedItems.add((ChoiceItem) listView.getItemAtPosition(i));
            }
        }

        return checkedItems;
    }

    /**
     * Example: with maxSelection 2, checking a third row makes the checked count 3, and 3 > 2
     * returns true; with maxSelection 0 this is never true.
     */
    private boolean isOverLimit() {
        return maxSelection > 0 && listView.getCheckedItemCount() > maxSelection;
    }

    /**
     * notifyDataSetChanged redraws the rows so the cleared checks show at once.
     */
    private void clearChoices() {
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }

    /**
     * The ListView has already flipped the row's check state when this runs, so a checked row
     * means the click added a selection, and only an addition can push the count past the limit.
     */
    private void onItemToggled(int position) {
        if (listView.isItemChecked(position)) {
            if (isOverLimit()) {
                // Unselect the item they just clicked on
                listView.setItemChecked(position, false);

                ToastUtils.showToastMessage(
                        context,
                        context.getString(R.string.error_one_only, maxSelection)
                );
            }
        }
    }

    /**
     * Returns early and leaves the dialog open when nothing is checked or the limit is exceeded,
     * so the listener only ever receives a non-empty list within the limit.
     */
    private void onConfirm(DialogInterface dialog) {
        List<ChoiceItem> checkedItems = getCheckedItems();

        if (CollectionUtils.isNullOrEmpty(checkedItems)) {
            ToastUtils.showToast(context, R.string.error_no_selected_items);
            return;
        }

        if (isOverLimit()) {
            ToastUtils.showToastMessage(
                    context,
                    context.getString(R.string.error_one_only, maxSelection)
            );
            return;
        }

        if (listener != null) {
            listener.onSelected(checkedItems);
        }

        dialog.dismiss();
    }

    /**
     * Matches by id rather than by object, so selectedItems can hold separate instances. Ids that
     * are not in items are ignored, and an id repeated in selectedItems just checks the same row
     * again.
     */
    private void restoreChecked(List<ChoiceItem> items, List<ChoiceItem> selectedItems) {
        for (int i = 0; i < items.size(); i++) {
            int id = items.get(i).id;

            for (ChoiceItem choice : selectedItems) {
                if (choice.id == id) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    /**
     * Sorts the caller's list in place in ascending id order; for example, ids 5, 1, 3 become 1,
     * 3, 5.
     */
    private void sortItems(List<ChoiceItem> items) {
        Collections.sort(items, new Comparator<ChoiceItem>() {
            @Override
            public int compare(ChoiceItem o1, ChoiceItem o2) {
                return Integer.valueOf(o1.id).compareTo(o2.id);
            }
        });
    }

    /**
     * OK and Clear use the no-dismiss variants so onConfirm can keep the dialog open on bad input;
     * Cancel has no listener and just closes it.
     */
    public Dialog buildDialog() {
        int titleId = displayType == ChoiceDisplayType.PERSONAL_RECORDS
                ? R.string.menu_overall_personal_records
                : R.string.menu_reps_achieved;

        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(titleId);
        builder.setView(createListView());
        builder.setPositiveButtonNoDismiss(R.string.button_ok, dialogClickListener);
        builder.setNeutralButtonNoDismiss(R.string.button_clear, cancelClickListener);
        builder.setNegativeButton(R.string.button_cancel, null);
        return builder.create();
    }

    public ExerciseChoiceDialogBuilder setMaxSelection(int max) {
        this.maxSelection = max;
        return this;
    }

    public ExerciseChoiceDialogBuilder setListener(OnChoiceSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The items list passed in is reordered in place. selectedItems is left in its order because
     * it is only used for id matching.
     */
    public ExerciseChoiceDialogBuilder setItems(
            List<ChoiceItem> items,
            List<ChoiceItem> selectedItems) {
        sortItems(items);
        this.items = items;
        this.selectedItems = selectedItems;
        return this;
    }
    
    private static class ChoiceItemAdapter extends ListBaseAdapter<ChoiceItem> {

        private final ChoiceDisplayType displayType;

        private ChoiceItemAdapter(Context context,
                                  List<ChoiceItem> list,
                                  ChoiceDisplayType displayType) {
            super(context, list);
            this.displayType = displayType;
        }

        /**
         * Returns null when the count is zero or below, and getView then hides the count view.
         */
        private String getCountText(ChoiceItem item) {
            String text = null;
            int count = item.getCount();

            if (count > 0) {
                if (displayType == ChoiceDisplayType.PERSONAL_RECORDS) {
                    text = context.getResources().getQuantityString(
                            R.plurals.graph_dialog_top_weight_count,
                            count,
                            count
                    );
                } else {
                    text = context.getResources().getQuantityString(
                            R.plurals.graph_dialog_weight_count,
                            count,
                            count
                    );
                }
            }

            return text;
        }

        /**
         * For reps the id is also the plural quantity, so an id of 1 picks the singular form of
         * the label.
         */
        private String getLabelText(ChoiceItem item) {
            int id = item.getId();

            if (displayType == ChoiceDisplayType.PERSONAL_RECORDS) {
                return context.getString(R.string.graph_personal_records_label, id);
            } else {
                return context.getResources().getQuantityString(
                        R.plurals.graph_dialog_reps_label,
                        id,
                        id
                );
            }
        }

        /**
         * Recycles convertView when one is given, and sets the count view's visibility in both
         * branches so a reused row never keeps a stale state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_exercise_graph_choice, parent, false);
            }

            ChoiceItem item = getItem(position);
            String labelText = getLabelText(item);

            TextView labelView = ViewUtils.findView(convertView, R.id.label);
            labelView.setText(labelText);

            String countText = getCountText(item);
            TextView countView = ViewUtils.findView(convertView, R.id.count);

            if (TextUtils.isEmpty(countText)) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setText(countText);
                countView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

}
