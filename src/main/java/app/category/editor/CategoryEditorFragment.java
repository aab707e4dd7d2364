/*
 * Dialog for creating a category, or for editing one when a positive id is passed in the
 * arguments. onCreate loads that category, onCreateView fills the name and colour from it or from
 * a default colour, and onActivityCreated sets the title and the dismiss hook. Saving validates
 * the trimmed name, writes through CategoryDao, and posts a created or updated event before
 * dismissing. Cancel and dismiss both go through handleClose, which asks before discarding a
 * changed name. The listener classes in this package reach the private handlers through the static
 * bridge methods at the end.
 */
package app.category.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.db.CategoryDao;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.CircleButton;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.event.CategoryCreatedEvent;
import com.github.talderia.galtavo.model.event.CategoryUpdatedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntListUtils;
import com.github.talderia.galtavo.util.StringUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

public class CategoryEditorFragment extends DialogFragment {

    /**
     * Bundle key for the id to edit; newInstanceForId writes it and onCreate reads it.
     */
    private static final String ARGUMENT_CATEGORY_ID = "category_id";

    /**
     * Category that is being edited.
     * Is {@code null} if creating a new category.
     */
    private Category category;

    private EditText nameInput;
    private CircleButton colourButton;
    /**
     * Flashed red when the name is empty or already used by another category.
     */
    private View errorView;

    public static CategoryEditorFragment newInstance() {
        return new CategoryEditorFragment();
    }

    /**
     * The id only takes effect if it is greater than zero, so 0 or a negative id opens the create
     * form.
     */
    public static CategoryEditorFragment newInstanceForId(long categoryId) {
        CategoryEditorFragment fragment = new CategoryEditorFragment();

        Bundle arguments = new Bundle();
        arguments.putLong(ARGUMENT_CATEGORY_ID, categoryId);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog may return null, in which case the title, dismiss hook and keyboard are
        // skipped; nameInput is already set because onCreateView has run by now.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(isEditing() ? getString(R.string.workout_category_title_edit)
                    : getString(R.string.workout_category_title_create));

            // Sends whatever DialogUtils reports as a dismiss to onConfirm, so it passes through
            // the same unsaved-name check as the cancel button.
            DialogUtils.setDismissListener(dialog, new ConfirmListener(this));
            DialogUtils.showKeyboardFor(dialog, nameInput);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // With no arguments (newInstance) or an id not above zero, category stays null and the
        // fragment is in create mode.
        if (arguments != null) {
            long categoryId = arguments.getLong(ARGUMENT_CATEGORY_ID);
            if (categoryId > 0) {
                category = new CategoryDao(getActivity()).findById(categoryId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_editor, container, false);

        nameInput = (EditText) view.findViewById(R.id.name_input);

        colourButton = (CircleButton) view.findViewById(R.id.colour_button);
        colourButton.setShowStroke(true);
        colourButton.setOnClickListener(new ColourButtonListener(this));

        errorView = view.findViewById(R.id.name_error);

        view.findViewById(R.id.cancel_button).setOnClickListener(new CancelButtonListener(this));
        view.findViewById(R.id.save_button).setOnClickListener(new SaveButtonListener(this));

        // category was resolved in onCreate, which runs before this, so the mode is already fixed
        // here.
        if (isEditing()) {
            colourButton.setColor(category.getColour());
            nameInput.setText(category.getName());
        } else {
            colourButton.setColor(defaultColour());
        }

        return view;
    }

    /**
     * Find a colour to use as the default colour
     *
     * @return Colour to use
     */
    private int defaultColour() {
        CategoryDao db = new CategoryDao(getActivity());

        // Prefer an unused colour as default, otherwise return the first colour
        List<Category> categories = db.getAll();
        List<Integer> colours = IntListUtils.toIntegerList(CategoryDao.colours);

        // ColourMapper collects each category's colour, and UnusedColourFilter accepts palette
        // entries missing from that list. Per the comment above, with palette [red, green, blue]
        // and categories using red, an unused colour such as green is chosen; once all are used,
        // red is the fallback. An empty palette would make colours.get(0) throw.
        return CollectionUtils.findOrDefault(colours,
                new UnusedColourFilter(CollectionUtils.mapToList(categories, new ColourMapper())), colours.get(0));
    }

    /**
     * Check whether the workout category editing is for an existing category or for a new one
     *
     * @return Whether an existing workout category is being edited
     */
    private boolean isEditing() {
        return category != null;
    }

    private boolean hasChanges() {
        // Only the name is compared, so an edit that changes only the colour closes without the
        // discard prompt. In create mode the input is compared with null.
        return StringUtils.notEquals(category != null ? category.getName() : null, getNameText());
    }

    private String getNameText() {
        // Trimming keeps surrounding whitespace from counting as a change and from entering the
        // saved name.
        return nameInput.getText().toString().trim();
    }

    private void onCancelAction(View view) {
        handleClose();
    }

    private void onConfirm() {
        handleClose();
    }

    private void handleClose() {
        if (hasChanges()) {
            showDiscardDialog();
        } else {
            dismiss();
        }
    }

    private void showDiscardDialog() {
        // Keep editing has no listener, so it closes only this prompt and the editor stays open.
        // Discard dismisses the editor through DiscardDialogListener.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_discard_changes_title)
                .setMessage(R.string.dialog_discard_changes_text)
                .setPositiveButton(R.string.dialog_button_keep_editing, null)
                .setNegativeButton(R.string.dialog_button_discard, new DiscardDialogListener(this))
                .create()
                .show();
    }

    private void onDialogDismiss(DialogInterface dialogInterface, int i) {
        dismiss();
    }

    private void onSaveButtonClick(View view) {
        saveCategory();
    }

    /**
     * Perform save of the workout category
     */
    private void saveCategory() {
        String name = getNameText();
        // The colour is whatever the button shows, which the colour picker may have set.
        int colour = colourButton.getCircleColor();

        // The name is checked after trimming, so a name of only spaces is rejected here.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getContext(), getString(R.string.error_category_name_required));
            ViewUtils.flashRed(errorView);
            return;
        }

        // An unchanged name of the edited category is not a duplicate
        if (!(isEditing() && name.equals(category.getName()))
                && new CategoryDao(getActivity()).nameExists(name)) {
            ViewUtils.flashRed(errorView);
            ToastUtils.show(getContext(), getString(R.string.error_category_name_already_exists));
            return;
        }

        CategoryDao db = new CategoryDao(getActivity());

        // In edit mode the loaded object is changed in place, so its fields hold the new values
        // even if the update fails.
        Category category = isEditing() ? this.category : new Category();
        category.setName(name);
        category.setColour(colour);

        // If the update or insert fails, no message is shown and the dialog stays open.
        if (isEditing()) {
            if (db.updateCategory(category).isSuccess()) {
                ToastUtils.show(getContext(), getString(R.string.toast_category_updated));
                InstanceHolder.getInstance().post(new CategoryUpdatedEvent());
                dismiss();
            }
        } else {
            // Only new categories are given a sort order; edited ones keep theirs.
            category.setSortOrder(db.nextSortOrder());

            if (db.insertCategory(category).isSuccess()) {
                ToastUtils.show(getContext(), getString(R.string.toast_workout_category_created));
                // The created event carries the new category, while the update event carries no
                // data.
                InstanceHolder.getInstance().post(new CategoryCreatedEvent(category));
                dismiss();
            }
        }
    }

    private void onColourButtonClick(View view) {
        showColourPicker();
    }

    /**
     * Show colour picker dialog
     */
    private void showColourPicker() {
        // The edited category is passed so the picker skips it when reporting which category
        // already uses a colour. The picker writes its choice straight onto colourButton.
        ColourPickerDialog.showColourPicker(getActivity(), colourButton, category);
    }

    /**
     * The static bridges below let the package's listener classes call this fragment's private
     * handlers.
     */
    public static void onSaveClick(CategoryEditorFragment fragment, View view) {
        fragment.onSaveButtonClick(view);
    }

    public static void onBackClick(CategoryEditorFragment fragment) {
        fragment.onConfirm();
    }

    public static void onCancelButtonClick(CategoryEditorFragment fragment, View view) {
        fragment.onCancelAction(view);
    }

    /**
     * ColourMapper uses this to turn each category into its colour when building the list of
     * colours in use.
     */
    public static Integer toColour(Category category) {
        return getCategoryColour(category);
    }

    public static void onDiscardDialogClick(CategoryEditorFragment fragment, DialogInterface dialogInterface, int i) {
        fragment.onDialogDismiss(dialogInterface, i);
    }

    public static void onColourButtonClick(CategoryEditorFragment fragment, View view) {
        fragment.onColourButtonClick(view);
    }

    /**
     * UnusedColourFilter uses this, and it returns true when value is absent. contains compares
     * with equals, so boxed Integers match by value.
     */
    public static boolean isUnused(List list, Integer value) {
        return isNotInList(list, value);
    }

    private static boolean isNotInList(List list, Integer value) {
        return !list.contains(value);
    }

    private static Integer getCategoryColour(Category category) {
        return category.getColour();
    }
}
