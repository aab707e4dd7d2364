/*
 * A dialog fragment that creates a new measurement, or edits an existing one when it is given a
 * measurement id. onCreate loads the measurement, then onCreateView and onViewCreated bind the
 * views, fill the unit and goal-type spinners and prefill the fields when editing. Saving
 * validates the form and then inserts or updates the measurement. When editing changes the unit of
 * a measurement that has records, saving first opens ConvertMeasurementDialog, and its callback
 * finishes the update from a stored draft. While resumed, the fragment listens on the event bus to
 * keep the unit spinner in step with the unit dialogs, and it posts MeasurementUpdatedEvent after
 * each successful write.
 */
package app.measurement.ui;

import com.squareup.otto.Subscribe;

import app.ui.adapter.TextSpinnerAdapter;
import app.db.MeasurementDao;
import app.db.MeasurementRecordDao;
import app.db.MeasurementUnitDao;
import app.measurement.dialog2.ConvertMeasurementDialog;
import dialog.MeasurementUnitListDialog;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Measurement;
import com.github.talderia.galtavo.model.MeasurementGoalType;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.MeasurementUnit;
import com.github.talderia.galtavo.model.event.MeasurementUnitSelectedEvent;
import com.github.talderia.galtavo.model.event.MeasurementUnitUpdatedEvent;
import com.github.talderia.galtavo.model.event.MeasurementUpdatedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.SimpleItemSelectedListener;
import com.github.talderia.galtavo.util.StringUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class MeasurementEditFragment extends androidx.fragment.app.DialogFragment implements ConvertMeasurementDialog.ConversionListener {

    /**
     * Bundle key for the id to edit; only newInstanceForMeasurement sets arguments, so without it
     * the fragment creates a new measurement.
     */
    private static final String ARG_MEASUREMENT_ID = "measurement_id";

    private View nameContainer;
    private EditText nameField;
    private Spinner unitSpinner;
    private View goalInputLayout;
    private View goalSection;
    private Spinner goalTypeSpinner;
    private EditText goalValueField;
    private TextView unitLabelView;

    /**
     * Null while creating; isEditing, the button visibility and most guards below depend on this
     * being loaded in onCreate, before any view is built.
     */
    private Measurement measurement;

    /**
     * Set only by showConvertDialog and read by onConversionChosen, carrying the saved form values
     * across the conversion dialog.
     */
    private MeasurementDraft pendingDraft;

    /**
     * Keeps the goal's unit label next to the goal value in step with the chosen unit.
     */
    private AdapterView.OnItemSelectedListener unitSelectedListener = new SimpleItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            MeasurementUnit selectedUnit = (MeasurementUnit) parent.getItemAtPosition(position);
            updateUnitLabel(selectedUnit);
        }
    };

    /**
     * Shows or hides the goal value section as the goal type changes.
     */
    private AdapterView.OnItemSelectedListener goalTypeSelectedListener = new SimpleItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            MeasurementGoalType selectedType = (MeasurementGoalType) parent.getItemAtPosition(position);
            updateGoalVisibility(selectedType);
        }
    };

    public static MeasurementEditFragment newInstance() {
        return new MeasurementEditFragment();
    }

    /**
     * Stores the id as an argument, so onCreate reloads the measurement after the fragment is
     * recreated.
     */
    public static MeasurementEditFragment newInstanceForMeasurement(long measurementId) {
        MeasurementEditFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putLong(ARG_MEASUREMENT_ID, measurementId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measurement_edit, container, false);
        // bindDefaultNote and bindButtons call isEditing, which works here because onCreate has
        // already set measurement.
        bindDefaultNote(view);
        findViews(view);
        bindButtons(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // getDialog returns null when the fragment is not shown as a dialog, so the title,
            // dismiss handling and keyboard are skipped then.
            dialog.setTitle(isEditing() ? R.string.measurement_title_edit : R.string.measurement_title_new);
            // Closing the dialog goes through onBackPressedClose, so unsaved changes ask for
            // confirmation first.
            DialogUtils.setDismissListener(dialog, this::onBackPressedClose);
            DialogUtils.showKeyboardFor(dialog, nameField);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            long measurementId = args.getLong(ARG_MEASUREMENT_ID);
            // If this lookup finds nothing, measurement stays null and the fragment acts as in
            // create mode.
            measurement = new MeasurementDao(getActivity()).getByIdWithUnit(measurementId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events are only handled while the view is
        // active.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered while resumed, so the annotated handlers below receive the events posted by
        // the unit dialogs shown over this one.
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For a default measurement this list is limited to units of its own unit type.
        List<MeasurementUnit> units = loadUnits();
        List<MeasurementGoalType> goalTypes = Arrays.asList(MeasurementGoalType.values());

        // Each listener is attached before its adapter, so the first selection the spinner reports
        // already updates the label and the goal section.
        unitSpinner.setOnItemSelectedListener(unitSelectedListener);
        unitSpinner.setAdapter(createUnitAdapter(units));

        goalTypeSpinner.setOnItemSelectedListener(goalTypeSelectedListener);
        goalTypeSpinner.setAdapter(createGoalTypeAdapter(goalTypes));

        if (isEditing()) {
            nameField.setText(measurement.getName());
            // The name can only be changed for custom measurements; updateMeasurement also writes
            // the name only in that case.
            nameField.setEnabled(measurement.isCustom());
            // unitIndex and goalTypeIndex fall back to position 0 when the stored id is not in the
            // list.
            unitSpinner.setSelection(unitIndex(units, measurement.getUnitId()));
            goalTypeSpinner.setSelection(goalTypeIndex(goalTypes, measurement.getGoalType()));
            // The goal value and unit label are prefilled only when the stored goal type is not
            // None.
            if (measurement.getGoalType() != MeasurementGoalType.None.getId()) {
                goalValueField.setText(String.valueOf(measurement.getGoalValueRounded()));
                unitLabelView.setText(measurement.getUnitShortName());
                unitLabelView.setVisibility(TextUtils.isEmpty(measurement.getUnitShortName()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onConversionChosen(long fromUnitId, long toUnitId, long measurementId, double value, ConvertMeasurementDialog.ConversionMode mode) {
        // Ignores callbacks that arrive without a stored draft, which happens when
        // showConvertDialog was not called by this instance.
        if (pendingDraft == null) {
            return;
        }
        if (mode == ConvertMeasurementDialog.ConversionMode.CONVERT_VALUES) {
            new MeasurementRecordDao(getActivity()).scaleValues(measurementId, value);
        }
        updateMeasurement(pendingDraft);
    }

    @Subscribe
    public void onMeasurementUnitSelectedEvent(MeasurementUnitSelectedEvent event) {
        // Matches by id against a freshly loaded list; a unit outside that list, such as one of
        // another type for a default measurement, gives -1 and the selection stays as it is.
        int selectedUnitIndex = CollectionUtils.indexOfMatch(loadUnits(),
                unit -> unit.getId() == event.getMeasurementUnit().getId());
        if (selectedUnitIndex >= 0) {
            unitSpinner.setSelection(selectedUnitIndex);
        }
    }

    @Subscribe
    public void onMeasurementUnitUpdatedEvent(MeasurementUnitUpdatedEvent event) {
        // Read before setAdapter replaces the adapter and resets the spinner's position.
        MeasurementUnit selectedUnit = (MeasurementUnit) unitSpinner.getSelectedItem();
        List<MeasurementUnit> units = loadUnits();
        unitSpinner.setAdapter(createUnitAdapter(units));

        int selectedUnitIndex;
        // A newly inserted unit becomes the selection; for other update types the previous
        // selection is restored by id, and if it no longer exists the adapter's default position
        // remains.
        if (event.getType() == MeasurementUnitUpdatedEvent.Type.INSERT) {
            selectedUnitIndex = CollectionUtils.indexOfMatch(units,
                    unit -> unit.getId() == event.getMeasurementUnit().getId());
        } else {
            selectedUnitIndex = selectedUnit != null ? CollectionUtils.indexOfMatch(units,
                    unit -> unit.getId() == selectedUnit.getId()) : -1;
        }
        if (selectedUnitIndex >= 0) {
            unitSpinner.setSelection(selectedUnitIndex);
        }
    }

    private List<MeasurementUnit> loadUnits() {
        MeasurementUnitDao unitDao = new MeasurementUnitDao(getActivity());
        // Default measurements may only switch between units of their own unit type; all other
        // cases offer every unit.
        if (isEditing() && measurement.isDefault()) {
            return unitDao.getByType(measurement.getUnitType());
        }
        return unitDao.getAll();
    }

    private void bindDefaultNote(View view) {
        TextView defaultNoteView = ViewUtils.findView(view, R.id.measurement_default_note);
        // The note is shown only while editing a default measurement.
        if (isEditing() && measurement.isDefault()) {
            defaultNoteView.setText(Html.fromHtml(getString(R.string.measurement_default_note, measurement.getName())));
            defaultNoteView.setVisibility(View.VISIBLE);
        } else {
            defaultNoteView.setVisibility(View.GONE);
        }
    }

    private void findViews(View view) {
        nameContainer = ViewUtils.findView(view, R.id.measurement_name_container);
        nameField = ViewUtils.findView(view, R.id.measurement_name);
        unitSpinner = ViewUtils.findView(view, R.id.measurement_unit_spinner);
        goalInputLayout = ViewUtils.findView(view, R.id.measurement_goal_input_layout);
        goalSection = ViewUtils.findView(view, R.id.measurement_goal_section);
        goalTypeSpinner = ViewUtils.findView(view, R.id.measurement_goal_type_spinner);
        goalValueField = ViewUtils.findView(view, R.id.measurement_goal_value);
        unitLabelView = ViewUtils.findView(view, R.id.measurement_goal_unit_label);
    }

    private void bindButtons(View view) {
        View unitListButton = ViewUtils.findView(view, R.id.measurement_unit_list_button);
        unitListButton.setOnClickListener(v -> openUnitList());
        // The unit list button is hidden only when editing a measurement that is not custom.
        unitListButton.setVisibility(isEditing() && !measurement.isCustom() ? View.GONE : View.VISIBLE);

        ViewUtils.findView(view, R.id.measurement_back_button).setOnClickListener(v -> onBackPressedClose());

        View deleteButton = ViewUtils.findView(view, R.id.measurement_delete_button);
        deleteButton.setOnClickListener(v -> confirmDelete());
        // The delete button is shown only for custom measurements being edited, and archive only
        // for default ones.
        deleteButton.setVisibility(isEditing() && measurement.isCustom() ? View.VISIBLE : View.GONE);

        View archiveButton = ViewUtils.findView(view, R.id.measurement_archive_button);
        archiveButton.setOnClickListener(v -> confirmArchive());
        archiveButton.setVisibility(isEditing() && measurement.isDefault() ? View.VISIBLE : View.GONE);

        ViewUtils.findView(view, R.id.measurement_save_button).setOnClickListener(v -> saveMeasurement());
    }

    private void openUnitList() {
        MeasurementUnitListDialog dialog = new MeasurementUnitListDialog();
        FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "measurement_unit_list_dialog_fragment");
    }

    /**
     * Closes at once when nothing differs from the starting values, otherwise asks before
     * discarding.
     */
    private void onBackPressedClose() {
        if (hasChanges()) {
            confirmDiscard();
        } else {
            dismiss();
        }
    }

    private void saveMeasurement() {
        // Loaded up front for the duplicate-name check below.
        List<Measurement> measurements = new MeasurementDao(getActivity()).getAllWithUnits();
        String name = readName();
        MeasurementUnit unit = selectedUnit();
        MeasurementGoalType goalType = selectedGoalType();
        double goalValue = readGoalValue();

        // Checks run in order and stop at the first failure, flashing the field that failed.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getActivity(), R.string.measurement_name_required);
            ViewUtils.flashRed(nameContainer);
            return;
        }

        // Only new measurements are checked, and the match ignores case, so a trimmed "weight" is
        // rejected when "Weight" exists.
        if (!isEditing() && hasDuplicateName(measurements, name)) {
            ToastUtils.show(getActivity(), R.string.measurement_name_duplicate);
            ViewUtils.flashRed(nameContainer);
            return;
        }

        // readGoalValue returns 0 for non-Specific types, so this rule only applies when a
        // specific goal is chosen.
        if (goalType == MeasurementGoalType.Specific && goalValue <= 0) {
            ToastUtils.show(getActivity(), R.string.measurement_goal_required);
            ViewUtils.flashRed(goalInputLayout);
            return;
        }

        MeasurementDraft draft = new MeasurementDraft(name, unit, goalType, goalValue);
        if (isEditing()) {
            // A unit change on a measurement with records first asks how to treat the recorded values
            if (needsConversion(unit)) {
                MeasurementUnitDao.UnitConversion conversion = MeasurementUnitDao.findConversion(
                        measurement.getUnitId(),
                        unit.getId());
                // With no known conversion between the two units, the unit is switched without
                // asking and the records are not touched.
                if (conversion != null) {
                    showConvertDialog(draft, conversion);
                    return;
                }
            }
            // Also reached when the unit is unchanged or the measurement has no records.
            updateMeasurement(draft);
        } else {
            insertMeasurement(draft);
        }
    }

    private void confirmDiscard() {
        // "Keep" only closes this alert and leaves the form open; "Discard" dismisses the whole
        // fragment.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.discard_edits_title)
                .setMessage(R.string.discard_edits_message)
                .setPositiveButton(R.string.keep, null)
                .setNegativeButton(R.string.discard, (dialog, which) -> dismiss())
                .create()
                .show();
    }

    private void confirmArchive() {
        // Guards against being called while creating, since the message needs the measurement's
        // name.
        if (!isEditing()) {
            return;
        }
        Spanned message = Html.fromHtml(getString(R.string.measurement_archive_message, measurement.getName()));
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.measurement_archive)
                .setMessage(message)
                .setPositiveButton(R.string.archive, this::onArchiveConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void confirmDelete() {
        if (isEditing() && !measurement.isDefault()) {
            // The name is HTML-encoded so any markup characters in it appear as text inside the
            // formatted message.
            Spanned message = Html.fromHtml(getString(R.string.measurement_delete_message, TextUtils.htmlEncode(measurement.getName())));
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.measurement_delete)
                    .setMessage(message)
                    .setPositiveButton(R.string.delete, this::onDeleteConfirmed)
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteMeasurement();
    }

    private void onArchiveConfirmed(DialogInterface dialog, int which) {
        archiveMeasurement();
    }

    private String readName() {
        // Trimmed, so a name made only of spaces counts as empty and fails validation.
        return nameField.getText().toString().trim();
    }

    private MeasurementUnit selectedUnit() {
        return (MeasurementUnit) unitSpinner.getSelectedItem();
    }

    private MeasurementGoalType selectedGoalType() {
        return (MeasurementGoalType) goalTypeSpinner.getSelectedItem();
    }

    private double readGoalValue() {
        // Non-specific goal types always store a goal value of 0.
        if (selectedGoalType() != MeasurementGoalType.Specific) {
            return 0;
        }
        return parseGoalValue(goalValueField);
    }

    private double parseGoalValue(EditText field) {
        // The parsed field text is rounded to two decimals before it is stored.
        return MathUtils.roundToTwoDecimals(IntParser.parse(field.getText().toString()));
    }

    private boolean hasDuplicateName(List<Measurement> measurements, String name) {
        return CollectionUtils.hasMatch(measurements, item -> name.equalsIgnoreCase(item.getName()));
    }

    private boolean needsConversion(MeasurementUnit newUnit) {
        // Keeping the same unit needs no conversion; a different unit needs one only when the
        // measurement has at least one record with a positive id.
        if (measurement.getUnitId() == newUnit.getId()) {
            return false;
        }
        MeasurementRecord latestRecord = new MeasurementRecordDao(getActivity()).getLatestRecord(measurement.getId());
        return latestRecord != null && latestRecord.getId() > 0;
    }

    private void showConvertDialog(MeasurementDraft draft, MeasurementUnitDao.UnitConversion conversion) {
        // Stored before the dialog opens, so onConversionChosen can save these exact values even
        // if the form is edited in the meantime.
        pendingDraft = draft;
        ConvertMeasurementDialog dialog = ConvertMeasurementDialog.newInstance(
                measurement.getUnitId(),
                draft.unit.getId(),
                measurement.getId(),
                conversion.factor);
        // The factor from findConversion is passed in, and the dialog returns a value through
        // onConversionChosen.
        FragmentUtils.showDialogFragment(getChildFragmentManager(), dialog, "measurement_unit_add_edit_dialog_fragment");
    }

    private void insertMeasurement(MeasurementDraft draft) {
        MeasurementDao measurementDao = new MeasurementDao(getActivity());
        // Fetched before the save, so the new measurement is not in this list yet. It is then put
        // first and the order is saved, so [A, B] becomes [new, A, B].
        List<Measurement> existing = measurementDao.getAllWithUnits();
        Measurement newMeasurement = new Measurement();
        newMeasurement.setName(draft.name);
        newMeasurement.setUnitId(draft.unit.getId());
        newMeasurement.setGoalType(draft.goalType.getId());
        newMeasurement.setGoalValue(draft.goalValue);
        // Measurements created here are always custom and enabled.
        newMeasurement.setCustom(1);
        newMeasurement.setEnabled(1);

        if (measurementDao.save(newMeasurement).isSuccess()) {
            existing.add(0, newMeasurement);
            measurementDao.saveSortOrders(existing);
            ToastUtils.show(getActivity(), R.string.measurement_save_message_success);
            InstanceHolder.getInstance().post(new MeasurementUpdatedEvent());
            dismiss();
        }
    }

    private void updateMeasurement(MeasurementDraft draft) {
        // Only custom measurements take the new name, which matches the name field being disabled
        // for others.
        if (measurement.isCustom()) {
            measurement.setName(draft.name);
        }
        measurement.setUnitId(draft.unit.getId());
        measurement.setGoalType(draft.goalType.getId());
        measurement.setGoalValue(draft.goalValue);

        // On failure the fragment stays open with the changes applied to the in-memory
        // measurement.
        if (new MeasurementDao(getActivity()).updateMeasurement(measurement).isSuccess()) {
            ToastUtils.show(getActivity(), R.string.measurement_save_message_success);
            InstanceHolder.getInstance().post(new MeasurementUpdatedEvent());
            dismiss();
        }
    }

    private void archiveMeasurement() {
        if (!isEditing()) {
            return;
        }
        // Archiving calls deleteRecordsOf with this measurement's id, and the fragment closes only
        // when that returns true.
        if (new MeasurementDao(getActivity()).deleteRecordsOf(measurement.getId())) {
            ToastUtils.show(getActivity(), R.string.measurement_archive_message_success);
            InstanceHolder.getInstance().post(new MeasurementUpdatedEvent());
            dismiss();
        }
    }

    private void deleteMeasurement() {
        // Repeats confirmDelete's guard, so default measurements are never removed through this
        // path.
        if (!isEditing() || measurement.isDefault()) {
            return;
        }
        MeasurementDao measurementDao = new MeasurementDao(getActivity());
        if (measurementDao.deleteById(measurement.getId())) {
            ToastUtils.show(getActivity(), R.string.measurement_delete_message_success);
            InstanceHolder.getInstance().post(new MeasurementUpdatedEvent());
            dismiss();
        }
    }

    private boolean hasChanges() {
        // Create mode compares against a null name, unit id 1 and the None goal type. The goal
        // value is not part of the comparison.
        String originalName = measurement != null ? measurement.getName() : null;
        String newName = readName();
        long originalUnitId = measurement != null ? measurement.getUnitId() : 1;
        long selectedUnitId = selectedUnit().getId();
        int originalType = measurement != null ? measurement.getGoalType() : MeasurementGoalType.None.getId();
        int selectedType = selectedGoalType().getId();

        return StringUtils.notEquals(originalName, newName) || originalUnitId != selectedUnitId || originalType != selectedType;
    }

    private boolean isEditing() {
        return measurement != null;
    }

    private <T> TextSpinnerAdapter<T> createSpinnerAdapter(List<T> values, Mapper<T, String> labelProvider) {
        TextSpinnerAdapter<T> adapter = new TextSpinnerAdapter<>(getActivity(), values);
        adapter.setLabelProvider(labelProvider);
        adapter.setTextSize(18.0F);
        return adapter;
    }

    private SpinnerAdapter createUnitAdapter(List<MeasurementUnit> units) {
        // Unit id 1 is shown with a blank label; every other unit shows its long and short names,
        // as in "Kilogram (kg)".
        return createSpinnerAdapter(units, input -> input.getId() == 1 ? "" : input.getLongName() + " (" + input.getShortName() + ")");
    }

    private SpinnerAdapter createGoalTypeAdapter(List<MeasurementGoalType> values) {
        // Goal types without a name resource (id 0) get a blank label, since getString cannot be
        // called with 0.
        return createSpinnerAdapter(values, input -> input.getNameResId() != 0 ? getString(input.getNameResId()) : "");
    }

    private int unitIndex(List<MeasurementUnit> units, long unitId) {
        int foundIndex = CollectionUtils.indexOfMatch(units, unit -> unit.getId() == unitId);
        // A missing id selects the first entry rather than passing -1 to setSelection.
        return foundIndex < 0 ? 0 : foundIndex;
    }

    private int goalTypeIndex(List<MeasurementGoalType> goalTypes, int goalTypeMode) {
        int foundIndex = CollectionUtils.indexOfMatch(goalTypes, type -> type.getId() == goalTypeMode);
        return foundIndex < 0 ? 0 : foundIndex;
    }

    private void updateUnitLabel(MeasurementUnit unit) {
        unitLabelView.setText(unit.getShortName());
        // The label is hidden when the unit has no short name, so no empty space is left beside
        // the goal value.
        unitLabelView.setVisibility(TextUtils.isEmpty(unit.getShortName()) ? View.GONE : View.VISIBLE);
    }

    private void updateGoalVisibility(MeasurementGoalType type) {
        boolean specific = type == MeasurementGoalType.Specific;
        // Only the Specific goal type needs an entered value, so only it shows the section.
        goalSection.setVisibility(specific ? View.VISIBLE : View.GONE);
    }

    /**
     * Form values taken at save time, so validation, the conversion dialog and the final write all
     * use the same values.
     */
    private static class MeasurementDraft {
        final String name;
        final MeasurementUnit unit;
        final MeasurementGoalType goalType;
        final double goalValue;

        MeasurementDraft(String name, MeasurementUnit unit,
                         MeasurementGoalType goalType, double goalValue) {
            this.name = name;
            this.unit = unit;
            this.goalType = goalType;
            this.goalValue = goalValue;
        }
    }
}
