/*
 * bind rebuilds the row from scratch for the exercise's type, adding a control and, for weight and
 * reps, a label for each field. It then records the field texts as a baseline. Values are read
 * back through the TrainingLogFieldValuesView getters, which parse the fields;
 * getCurrentFieldValues passes this view to TrainingLogFieldValues.from with the bound type and
 * weight unit. Controls for fields the type lacks stay null, and their getters give 0 or a null
 * unit. hasUnsavedChanges compares the current state with that baseline.
 */
package com.github.talderia.galtavo.feature.common.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogFieldValues;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.util.BaseFormatter;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.WeightConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * The input fields of one set, for the fields its exercise type records: weight (in the
 * exercise's unit), reps, distance with its unit, and time. bind fills them from a log; the typed
 * values are read back with getCurrentFieldValues.
 */
public class TrainingLogEditView extends LinearLayout implements TrainingLogFieldValues.TrainingLogFieldValuesView {

    private ExerciseType exerciseType = ExerciseType.WEIGHT_AND_REPS;
    private WeightUnit weightUnit = WeightUnit.Kg;
    /**
     * Read only while bind fills the fields, so it must be set before bind to have any effect.
     */
    private boolean bindZerosAsEmptyString;

    private EditText weightEditText;
    private EditText repsEditText;
    private EditText distanceEditText;
    private Spinner distanceUnitSpinner;
    private TimeInputView timeInput;
    /**
     * Every text field in display order, including the three time fields; it feeds both
     * getEditTexts and the change check.
     */
    private final List<EditText> editTexts = new ArrayList<>();
    /** The field texts (and distance unit) as bind left them, to tell whether anything changed. */
    private final List<String> boundState = new ArrayList<>();

    public TrainingLogEditView(Context context) {
        this(context, null);
    }

    public TrainingLogEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * @return the label a distance unit is shown with
     */
    public static String getLabel(DistanceUnit distanceUnit) {
        return distanceUnit.shortString();
    }

    /**
     * When true, a field whose value is 0 is left empty instead of showing 0.
     */
    public void setBindZerosAsEmptyString(boolean bindZerosAsEmptyString) {
        this.bindZerosAsEmptyString = bindZerosAsEmptyString;
    }

    /**
     * Shows the fields of the exercise's type, filled with the log's values.
     */
    public void bind(TrainingLog log, Exercise exercise) {
        // Kept so that getCurrentFieldValues later reads the fields with the same type and unit
        // they were shown in.
        exerciseType = exercise.getExerciseType();
        weightUnit = exercise.getWeightUnit();
        // Clearing the old controls and references means a field left over from a previous
        // exercise type is never read.
        removeAllViews();
        editTexts.clear();
        weightEditText = null;
        repsEditText = null;
        distanceEditText = null;
        distanceUnitSpinner = null;
        timeInput = null;

        Context context = getContext();
        for (ExerciseField field : exerciseType.getFields()) {
            switch (field) {
                case WEIGHT:
                    // The log's weight is held in kilograms and is converted into the exercise's
                    // unit for display; the field accepts decimals.
                    weightEditText = addNumberField(context, true,
                            WeightConverter.fromKilograms(log.getMetricWeight(), weightUnit));
                    addLabel(context, weightUnit.shortString(context));
                    break;
                case REPS:
                    // Reps use whole-number input, without the decimal flag.
                    repsEditText = addNumberField(context, false, log.getReps());
                    addLabel(context, context.getString(R.string.training_log_edit_reps));
                    break;
                case DISTANCE:
                    distanceEditText = addNumberField(context, true, log.getDistance());
                    distanceUnitSpinner = new Spinner(context);
                    ArrayAdapter<DistanceUnit> adapter = new ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_item, DistanceUnit.values());
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    distanceUnitSpinner.setAdapter(adapter);
                    // Selects the spinner entry equal to the log's unit; entries are all
                    // DistanceUnit values in declaration order.
                    distanceUnitSpinner.setSelection(adapter.getPosition(log.getDistanceUnit()));
                    addView(distanceUnitSpinner);
                    break;
                case TIME:
                    timeInput = new TimeInputView(context);
                    // A zero duration with the flag on leaves the three time fields empty;
                    // otherwise the duration is shown, with a negative duration shown as zero.
                    if (log.getDurationSeconds() > 0 || !bindZerosAsEmptyString) {
                        timeInput.setTime(log.getDurationSeconds());
                    }
                    // The time fields join editTexts so that getEditTexts and hasUnsavedChanges
                    // cover them.
                    editTexts.addAll(timeInput.getEditTexts());
                    // Weight 2 against 1 for the number fields gives the time entry about twice
                    // their width.
                    addView(timeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
                    break;
                default:
                    break;
            }
        }
        boundState.clear();
        // The baseline is taken only after every field is filled, so a freshly bound view reports
        // no unsaved changes.
        boundState.addAll(currentState());
    }

    private EditText addNumberField(Context context, boolean decimal, double value) {
        EditText editText = new EditText(context);
        editText.setInputType(decimal
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER);
        editText.setSelectAllOnFocus(true);
        // Example: a value of 0 with the flag on gives an empty field; a value of 102.5 gives the
        // text from formatNumber.
        editText.setText(value == 0 && bindZerosAsEmptyString ? "" : formatNumber(value));
        editTexts.add(editText);
        // Zero width with weight 1 makes the number fields share the remaining row width equally.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return editText;
    }

    private void addLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        // These paddings are raw pixels, not density-scaled.
        label.setPadding(8, 0, 16, 0);
        addView(label);
    }

    /**
     * Whole numbers without a fraction (100), others with at most two digits (102.5).
     */
    static String formatNumber(double value) {
        return BaseFormatter.formatNumber(value, 2);
    }

    /**
     * The number typed in a field: empty or unreadable text is 0, and a comma counts as the decimal
     * point.
     */
    static double parseNumber(EditText editText) {
        return editText == null ? 0 : IntParser.parseDouble(editText.getText().toString());
    }

    public EditText getWeightEditText() {
        return weightEditText;
    }

    public EditText getRepsEditText() {
        return repsEditText;
    }

    /**
     * @return the text fields in the order they are shown
     */
    public List<EditText> getEditTexts() {
        // Returns a copy, so callers cannot add or remove entries in the internal list.
        return new ArrayList<>(editTexts);
    }

    public TrainingLogFieldValues getCurrentFieldValues() {
        return TrainingLogFieldValues.from(this, exerciseType, weightUnit);
    }

    /**
     * @return true when a field (or the distance unit) differs from what bind showed
     */
    public boolean hasUnsavedChanges() {
        // Example: changing reps from 5 to 6, or choosing another distance unit, makes the lists
        // differ; typing 6 and then 5 again makes them equal once more.
        return !boundState.equals(currentState());
    }

    private List<String> currentState() {
        List<String> state = new ArrayList<>();
        for (EditText editText : editTexts) {
            state.add(editText.getText().toString());
        }
        if (distanceUnitSpinner != null) {
            // The spinner's position is stored as text, so that one list of strings covers both
            // texts and unit.
            state.add(String.valueOf(distanceUnitSpinner.getSelectedItemPosition()));
        }
        return state;
    }

    @Override
    public double getWeightFieldValue() {
        return parseNumber(weightEditText);
    }

    @Override
    public int getRepsFieldValue() {
        // The cast drops any fraction toward zero, so text read as 5.7 gives 5 reps.
        return (int) parseNumber(repsEditText);
    }

    @Override
    public double getDistanceFieldValue() {
        return parseNumber(distanceEditText);
    }

    @Override
    public DistanceUnit getDistanceFieldUnitValue() {
        // null when the bound type has no distance field.
        return distanceUnitSpinner == null ? null : (DistanceUnit) distanceUnitSpinner.getSelectedItem();
    }

    @Override
    public int getTimeFieldDurationInSecondsValue() {
        // 0 when the bound type has no time field, the same as an empty entry.
        return timeInput == null ? 0 : timeInput.getTimeInSeconds();
    }
}
