package app.measurement.dialog2;

import app.db.MeasurementDao;
import app.db.MeasurementUnitDao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.model.event.MeasurementUnitUpdatedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.StringUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

/**
 * Dialog to edit a measurement unit.
 */
public class EditMeasurementUnitDialog extends DialogFragment {
    /**
     * Only newInstanceForUnit sets this argument. Without it, editedUnit stays null and the dialog
     * creates a new unit.
     */
    private static final String ARG_MEASUREMENT_UNIT_ID = "measurement_unit_id";

    private View longNameContainer;
    private View shortNameContainer;

    private EditText longNameInput;
    private EditText shortNameInput;

    // If this is null a new unit is being created
    private MeasurementUnit editedUnit;

    /**
     * These static bridges let the separate listener classes reach the private handlers below.
     */
    public static void invokeOnDeleteConfirmed(EditMeasurementUnitDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.onDeleteConfirmed(dialogInterface, which);
    }

    public static boolean invokeUsesUnit(EditMeasurementUnitDialog dialog, Measurement measurement) {
        return dialog.usesUnit(measurement);
    }

    public static void invokeOnUsageClick(EditMeasurementUnitDialog dialog, View v) {
        dialog.onUsageClick(v);
    }

    public static void invokeOnCloseClick(EditMeasurementUnitDialog dialog, View v) {
        dialog.onCloseClick(v);
    }

    public static void invokeOnSaveClick(EditMeasurementUnitDialog dialog, View v) {
        dialog.onSaveClick(v);
    }

    public static void invokeOnCancelConfirmed(EditMeasurementUnitDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.onCancelConfirmed(dialogInterface, which);
    }

    public static void invokeOnBackPressed(EditMeasurementUnitDialog dialog) {
        dialog.onBackPressed();
    }

    /**
     * Build a new instance of the {@link EditMeasurementUnitDialog}.
     */
    public static EditMeasurementUnitDialog newInstance() {
        return new EditMeasurementUnitDialog();
    }

    /**
     * Build a new instance of the {@link EditMeasurementUnitDialog} for the given
     * measurement unit ID.
     */
    public static EditMeasurementUnitDialog newInstanceForUnit(long measurementUnitId) {
        EditMeasurementUnitDialog fragment = new EditMeasurementUnitDialog();

        Bundle bundle = new Bundle();
        bundle.putLong(ARG_MEASUREMENT_UNIT_ID, measurementUnitId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Confirm the deletion. The unit can not be deleted while a measurement
     * uses it.
     */
    private void confirmDelete() {
        // Scans every measurement for one using this unit. This is reached only from the usage
        // row, which is visible only when editing, so editedUnit is non-null here.
        List<Measurement> measurements = new MeasurementDao(getActivity()).getAllWithUnits();
        Measurement measurement = CollectionUtils.findFirst(measurements, new UsesUnitMatcher(this));
        
        if (measurement != null) {
            // Measurements found, show error message
            Spanned message = Html.fromHtml(getString(R.string.measurement_error_unit_in_use, measurement.getName()));
            ToastUtils.showToastText(getActivity(), message);
        } else {
            // Show the delete dialog to confirm the deletion
            new AlertDialog.Builder(getActivity()).setTitle(R.string.measurement_dialog_delete_unit_label).setMessage(R.string.measurement_dialog_delete_unit_message)
            .setPositiveButton(R.string.dialog_delete, new DeleteConfirmListener(this))
            .setNegativeButton(R.string.dialog_cancel, null).create().show();
        }
    }

    /**
     * Display the discard changes dialog.
     */
    private void showDiscardDialog() {
        // "Keep editing" is the positive button and has no listener, so it only closes the prompt.
        // "Discard" is the negative one.
        new AlertDialog.Builder(getContext()).setTitle(R.string.measurement_dialog_discard_title)
        .setMessage(R.string.measurement_dialog_discard_descr).setPositiveButton(R.string.dialog_keep_editing, null)
        .setNegativeButton(R.string.dialog_discard, new CancelConfirmListener(this)).create().show();
    }

    /**
     * Delete the measurement unit.
     */
    private void performDelete() {
        // The toast, the DELETE event and dismiss() all depend on deleteById returning true. Otherwise
        // nothing is shown and the dialog stays open.
        if (new MeasurementUnitDao(getActivity()).deleteById(editedUnit.getId())) {
            ToastUtils.showToast(getActivity(), R.string.measurement_success_delete_unit);

            // Trigger the event
            MeasurementUnitUpdatedEvent event = new MeasurementUnitUpdatedEvent(editedUnit, MeasurementUnitUpdatedEvent.Type.DELETE);
            InstanceHolder.getInstance().post(event);

            dismiss();
        }
    }

    /**
     * Get {@link EditText} long name as a string and trim.
     */
    private String getLongNameText() {
        // Trimming makes whitespace-only input count as empty in saveUnit. It also stops
        // surrounding spaces from counting as a change.
        return longNameInput.getText().toString().trim();
    }

    /**
     * Get {@link EditText} short name as a string and trim.
     */
    private String getShortNameText() {
        return shortNameInput.getText().toString().trim();
    }

    /**
     * Determine if this unit has pending changes.
     */
    private boolean hasChanges() {
        // For a new unit the originals are null. Whether empty inputs then count as a change
        // depends on how StringUtils.notEquals compares null with "".
        String originalLongName = (editedUnit != null) ? editedUnit.getLongName() : null;
        String longName = getLongNameText();

        String originalShortName = (editedUnit != null) ? editedUnit.getShortName() : null;
        String shortName = getShortNameText();

        return StringUtils.notEquals(originalLongName, longName) || StringUtils.notEquals(originalShortName, shortName);
    }

    /**
     * Determine if we are editing an existing measurement unit.
     */
    private boolean isEditing() {
        return editedUnit != null;
    }

    /**
     * Determine if the given measurement uses this unit.
     */
    private boolean usesUnit(Measurement measurement) {
        // Requires editedUnit to be non-null. It is only reached through confirmDelete.
        return measurement.getUnitId() == editedUnit.getId();
    }

    /**
     * On confirm delete dialog.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        performDelete();
    }

    /**
     * On confirm cancel.
     */
    private void onCancelConfirmed(DialogInterface dialog, int which) {
        dismiss();
    }

    /**
     * When the dialog has been dismissed.
     */
    private void onBackPressed() {
        closeOrConfirm();
    }

    /**
     * Close button has been clicked.
     */
    private void onCloseClick(View v) {
        closeOrConfirm();
    }

    /**
     * Confirm the deletion.
     */
    private void onUsageClick(View v) {
        confirmDelete();
    }

    /**
     * Save button has been clicked.
     */
    private void onSaveClick(View v) {
        saveUnit();
    }

    /**
     * Close the dialog if there are no changes made or confirm the cancellation
     * when there are changes.
     */
    private void closeOrConfirm() {
        // Shared by the close button and the dismiss callback, so both prompt before edits are
        // lost.
        if (hasChanges()) {
            showDiscardDialog();
        } else {
            dismiss();
        }
    }

    /**
     * Save the measurement unit.
     */
    private void saveUnit() {
        String longName = getLongNameText();
        String shortName = getShortNameText();
        
        // The long name is checked first, so with both fields empty only its error and highlight
        // are shown.
        if (TextUtils.isEmpty(longName)) {
            ToastUtils.showToast(getActivity(), R.string.measurement_error_no_unit_long_name);
            ViewUtils.flashRed(longNameContainer);
            return;
        }
        
        if (TextUtils.isEmpty(shortName)) {
            ToastUtils.showToast(getActivity(), R.string.measurement_error_no_unit_short_name);
            ViewUtils.flashRed(shortNameContainer);
            return;
        }
        
        MeasurementUnitDao dao = new MeasurementUnitDao(getActivity());
        
        MeasurementUnit model = new MeasurementUnit();
        model.setLongName(longName);
        model.setShortName(shortName);
        // Every unit saved from this dialog gets type 4, whether it is new or edited.
        model.setType(4);
        
        if (isEditing()) {
            // The model is built fresh, so only its names, type and this ID are set. Nothing else
            // is taken from editedUnit.
            model.setId(editedUnit.getId());
            
            if (dao.updateUnit(model).isSuccess()) {
                ToastUtils.showToast(getActivity(), R.string.measurement_success_edit_unit);
                
                // Trigger the event
                MeasurementUnitUpdatedEvent event = new MeasurementUnitUpdatedEvent(model, MeasurementUnitUpdatedEvent.Type.UPDATE);
                InstanceHolder.getInstance().post(event);
                
                dismiss();
            }
        } else if (dao.save(model).isSuccess()) {
            ToastUtils.showToast(getActivity(), R.string.measurement_success_edit_unit);
            
            // Trigger the event
            MeasurementUnitUpdatedEvent event = new MeasurementUnitUpdatedEvent(model, MeasurementUnitUpdatedEvent.Type.INSERT);
            InstanceHolder.getInstance().post(event);
            
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        // getDialog() may return null. The title, dismiss listener and keyboard are set only when it does
        // not.
        if (dialog != null) {
            dialog.setTitle(isEditing() ? R.string.measurement_dialog_edit_unit_label : R.string.measurement_dialog_add_unit_label);

            // Check for unsaved changes before closing
            DialogUtils.setDismissListener(dialog, new BackPressedCallback(this));

            // Show the keyboard for the long name field
            DialogUtils.showKeyboardFor(dialog, longNameInput);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Bundle.getLong returns 0 for a missing key. If getById finds no unit, editedUnit is null
        // and the dialog acts as for a new unit.
        if (arguments != null) {
            long unitId = arguments.getLong(ARG_MEASUREMENT_UNIT_ID);
            MeasurementUnitDao dao = new MeasurementUnitDao(getActivity());
            editedUnit = dao.getById(unitId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_measurement_unit, container, false);

        longNameContainer = ViewUtils.findView(view, R.id.long_name_container);
        shortNameContainer = ViewUtils.findView(view, R.id.short_name_container);

        longNameInput = ViewUtils.findView(view, R.id.long_name_input);
        shortNameInput = ViewUtils.findView(view, R.id.short_name_input);

        ViewUtils.findView(view, R.id.close_button).setOnClickListener(new CloseClickListener(this));

        View usageRow = ViewUtils.findView(view, R.id.unit_usage_row);
        usageRow.setOnClickListener(new UsageClickListener(this));
        // The usage row leads to deletion, which needs an existing unit, so it is hidden for new
        // units.
        usageRow.setVisibility(isEditing() ? View.VISIBLE : View.GONE);

        ViewUtils.findView(view, R.id.save_button).setOnClickListener(new SaveClickListener(this));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Filling the inputs from the stored names makes hasChanges() false for an untouched
        // existing unit.
        if (isEditing()) {
            longNameInput.setText(editedUnit.getLongName());
            shortNameInput.setText(editedUnit.getShortName());
        }
    }

}
