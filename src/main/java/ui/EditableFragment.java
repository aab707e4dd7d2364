package ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.KeyboardUtils;
import com.github.talderia.galtavo.util.StringUtils;
import com.github.talderia.galtavo.util.ViewUtils;

/**
 * A base fragment which dynamically loads views to allow this fragment to display either a text
 * view or an edit view for inline editing of a piece of data.
 */
public abstract class EditableFragment extends DialogFragment {
    private boolean showEditButton = true;
    private boolean showSecondaryButton = true;
    private View editButtons;
    private View displayView;
    private View spinner;
    private EditText editText;
    private TextView textView;
    private boolean editing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editable, container, false);

        // Views are bound first because initState and restoreEditState both touch them. The saved
        // mode is restored last so it overrides the initial mode.
        bindViews(view);
        initState();
        restoreEditState(savedInstanceState);

        return view;
    }

    protected void flashSpinnerRed() {
        ViewUtils.flashRed(spinner);
    }

    /**
     * @return The title which will be shown if this fragment is shown in a dialog form
     */
    protected abstract String getTitleText();

    /**
     * @return The current data to display
     */
    protected abstract String getValue();

    protected abstract boolean canEdit();

    /**
     * Implement a standard Fragment save state method which looks up whether we're currently
     * in edit mode or not
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back by restoreEditState under the same key.
        outState.putBoolean("is_editing", editing);
    }

    /**
     * Bind some views we need to access later and configure their
     * event callbacks for when the user wants to change/update/close
     *
     * @param containerView The view that was inflated in the onCreateView callback
     */
    private void bindViews(View containerView) {
        displayView = containerView.findViewById(R.id.display_view);
        editButtons = containerView.findViewById(R.id.edit_buttons);
        spinner = containerView.findViewById(R.id.spinner);

        containerView.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));

        View editButton = containerView.findViewById(R.id.edit);
        editButton.setOnClickListener(new EditClickListener(this));
        // showEditButton is read only here, so setShowEditButton has effect only when called
        // before the views are created.
        editButton.setVisibility(showEditButton ? View.VISIBLE : View.GONE);

        containerView.findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));

        containerView.findViewById(R.id.cancel).setOnClickListener(new EditToggleListener(this));

        View secondaryButton = containerView.findViewById(R.id.secondary);
        secondaryButton.setOnClickListener(new AddClickListener(this));
        // The secondary button is visible only when editing is allowed and the flag is still set.
        secondaryButton.setVisibility(canEdit() && showSecondaryButton ? View.VISIBLE : View.GONE);

        editText = containerView.findViewById(R.id.editable_edit_text);

        textView = containerView.findViewById(R.id.text_view);
        ViewUtils.enableLinks(textView);
    }

    /**
     * Configure either the edit text or text view with some appropriate initial state
     */
    private void initState() {
        // Editable data starts in display mode with both views prefilled. Otherwise the fragment
        // opens straight into edit mode.
        if (canEdit()) {
            String value = getValue();

            editText.setText(value);
            textView.setText(value);

            setEditing(false);
        } else {
            setEditing(true);
        }
    }

    /**
     * Restore the edit mode the user had left the fragment in
     *
     * @param savedInstanceState The saved state bundle
     */
    private void restoreEditState(Bundle savedInstanceState) {
        // The bundle is null on first creation, so the mode chosen by initState stands.
        if (savedInstanceState == null) {
            return;
        }

        boolean isEditing = savedInstanceState.getBoolean("is_editing");
        // setEditing runs only on a real change, which avoids toggling the keyboard for nothing.
        if (isEditing != editing) {
            setEditing(isEditing);
        }
    }

    /**
     * If we're to be shown in a dialog we will set some related properties like the title and
     * how to handle dismissal and so on
     *
     * @param savedInstanceState The saved state bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(getTitleText());

            // Dismissing the dialog takes the same route as cancel, so unsaved edits still prompt.
            DialogUtils.setDismissListener(dialog, new DoneListener(this));

            // The keyboard is shown only when the dialog opens in edit mode.
            if (editing) {
                DialogUtils.showKeyboardFor(dialog, editText);
            }
        }
    }

    protected abstract void onAdd();

    protected abstract void onSave(String value);

    /**
     * Leave edit mode and set the supplied text on our text view
     */
    protected void showText(String value) {
        // Leaves edit mode before setting the text, so the text view is already visible when it
        // updates.
        setEditing(false);

        textView.setText(value);

        KeyboardUtils.hideKeyboard(textView);
    }

    protected void setShowEditButton(boolean showEditButton) {
        this.showEditButton = showEditButton;
    }

    /**
     * The display and edit views are always shown in opposite states. The flag is set last, after
     * the views match it.
     */
    private void setEditing(boolean isEditing) {
        displayView.setVisibility(isEditing ? View.GONE : View.VISIBLE);
        editButtons.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        editText.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        textView.setVisibility(isEditing ? View.GONE : View.VISIBLE);

        if (isEditing) {
            editText.requestFocus();
            ViewUtils.moveCursorToEnd(editText);
            KeyboardUtils.showKeyboard(editText);
        } else {
            KeyboardUtils.hideKeyboard(editText);
        }

        editing = isEditing;
    }

    private String getTextValue() {
        return editText.getText().toString().trim();
    }

    private boolean hasChanged() {
        // Compares trimmed input with the stored value, so added surrounding spaces alone do not
        // count as a change.
        return StringUtils.notEquals(getValue(), getTextValue());
    }

    private void showUnsavedDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.unsaved_updates_question)
                .setMessage(R.string.unsaved_updates_lost)
                .setPositiveButton(R.string.continue_editing, null)
                .setNegativeButton(R.string.discard_updates, new DialogButtonListener(this))
                .create().show();
    }

    public static void onCloseClick(EditableFragment owner, View ignored) {
        owner.closeEditor();
    }

    public static void onEditClick(EditableFragment owner, View ignored) {
        owner.enterEditMode();
    }

    public static void onSaveClick(EditableFragment owner, View ignored) {
        owner.saveText();
    }

    public static void onEditToggleClick(EditableFragment owner, View ignored) {
        owner.onEditToggleInternal();
    }

    public static void onAddClick(EditableFragment owner, View ignored) {
        owner.onAddInternal();
    }

    public static void onDoneAction(EditableFragment owner) {
        owner.onDoneActionInternal();
    }

    public static void onDialogButtonClick(EditableFragment owner, DialogInterface dialog, int which) {
        owner.onDialogConfirmed(dialog, which);
    }

    private void onDialogConfirmed(DialogInterface ignored, int ignored1) {
        saveOrCancel();
    }

    private void onAddInternal() {
        onAdd();
    }

    private void onEditToggleInternal() {
        toggleEditing();
    }

    private void onDoneActionInternal() {
        toggleEditing();
    }

    /**
     * When editable, the field reverts to the stored value and edit mode ends. Otherwise the
     * editor closes.
     */
    private void saveOrCancel() {
        if (canEdit()) {
            editText.setText(getValue());

            setEditing(false);
        } else {
            closeEditor();
        }
    }

    /**
     * Outside edit mode this closes. With changes it asks first, and with no changes it reverts at
     * once.
     */
    private void toggleEditing() {
        if (!editing) {
            closeEditor();
        } else if (hasChanged()) {
            showUnsavedDialog();
        } else {
            saveOrCancel();
        }
    }

    private void closeEditor() {
        dismiss();
    }

    private void enterEditMode() {
        setEditing(true);
        editText.requestFocus();
    }

    private void saveText() {
        // Passes the trimmed text but stays in edit mode; subclasses leave it by calling showText.
        onSave(getTextValue());
    }
}
