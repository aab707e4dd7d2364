/*
 * Dialog form that creates a new training goal or edits an existing one for an exercise. onCreate
 * resolves the goal and exercise from arguments or saved state, onCreateView binds the views, and
 * restoreState then pushes the exercise and goal into them. Choosing a goal type shows only the
 * input rows that type lists. An exercise picked in the selection dialog arrives as a bus event,
 * which is received only between onResume and onPause. save reads and validates the visible
 * fields, writes through GoalDao and posts a created or updated event before dismissing.
 */
package app.goal.ui;

import app.ui.adapter.TextSpinnerAdapter;
import app.db.ExerciseDao;
import app.db.GoalDao;
import app.fenvinia.ExerciseSelectionDialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TimeInputView;
import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.Goal;
import com.github.talderia.galtavo.model.GoalTypeOption;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.model.event.ExerciseSelectedEvent;
import com.github.talderia.galtavo.model.event.GoalCreatedEvent;
import com.github.talderia.galtavo.model.event.GoalUpdatedEvent;
import com.github.talderia.galtavo.util.DateField;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;
import com.github.talderia.galtavo.util.WeightConverter;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Dialog for adding/editing a training goal.
 */
public class GoalEditFragment extends DialogFragment {

    /**
     * The goal being edited; it is non-null exactly when in edit mode, which is what isEditing
     * tests. When updating, save mutates this same instance.
     */
    private Goal goal;
    /**
     * Currently chosen exercise, or null until one is loaded or picked. It drives the goal type
     * options, the weight unit, the row visibility and the first check in save.
     */
    private Exercise exercise;
    private ExerciseSelectSpinner exerciseSpinner;
    private Spinner goalTypeSpinner;
    private EditText weightEditText;
    private TextView weightUnitText;
    private EditText repsEditText;
    private EditText distanceEditText;
    private Spinner distanceUnitSpinner;
    private TimeInputView timeInput;
    private EditText startDateEditText;
    private EditText endDateEditText;
    /**
     * Each wraps a date edit text and holds the picked Calendar; a null calendar means the date is
     * empty.
     */
    private DateField startDateField;
    private DateField endDateField;
    /**
     * These four value rows are shown or hidden by updateFieldVisibility according to the selected
     * goal type.
     */
    private View weightRow;
    private View repsRow;
    private View distanceRow;
    private View timeRow;
    /**
     * save flashes this view red when no saved exercise is set.
     */
    private View exerciseErrorView;
    private View typeRow;
    private View startDateRow;
    private View endDateRow;

    /**
     * Replaces the spinner's own dropdown by opening the exercise selection dialog. The user's
     * choice comes back later through onExerciseSelectedEvent, not through this method.
     */
    private ExerciseSelectSpinner.OnPerformClickListener exerciseSelectListener = new ExerciseSelectSpinner.OnPerformClickListener() {
        @Override
        public boolean onPerformClick() {
            ExerciseSelectionDialogFragment dialog = ExerciseSelectionDialogFragment.newInstance(true);
            FragmentUtils.showDialogFragment(getFragmentManager(), dialog, "select_exercise_dialog_fragment");
            return true;
        }
    };

    /**
     * Each goal type selection recomputes which value rows are visible; when nothing is selected,
     * all four rows are hidden.
     */
    private AdapterView.OnItemSelectedListener goalTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
            // Items are GoalTypeOption because the adapter is always built by
            // createGoalTypeAdapter.
            GoalTypeOption option = (GoalTypeOption) adapterView.getItemAtPosition(i);
            updateFieldVisibility(option);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            updateFieldVisibility(null);
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            save();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Create new instance for an empty goal form.
     */
    public static GoalEditFragment newInstance() {
        // Without arguments, onCreate reads goal ID 0 and, on a fresh start, exercise ID 0. Goal
        // and exercise stay null and the exercise spinner is left enabled.
        return new GoalEditFragment();
    }

    /**
     * Create new instance for a new goal for an existing exercise.
     *
     * @param exerciseId The exercise ID
     */
    public static GoalEditFragment newInstanceForExercise(long exerciseId) {
        // Uses the same "exercise_id" key that onSaveInstanceState writes to saved state, so
        // onCreate reads both the same way.
        GoalEditFragment fragment = new GoalEditFragment();
        Bundle args = new Bundle();
        args.putLong("exercise_id", exerciseId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create new instance for editing an existing goal.
     *
     * @param goalId The ID of the goal to edit.
     */
    public static GoalEditFragment newInstanceForGoal(long goalId) {
        GoalEditFragment fragment = new GoalEditFragment();
        Bundle args = new Bundle();
        // Only the goal ID is passed. onCreate takes the exercise from the loaded goal, and that
        // overrides any exercise ID found in saved state.
        args.putLong("goal_id", goalId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if we ne to load an existing goal for editing
        Bundle args = getArguments();
        // getLong returns 0 for a missing key, and 0 keeps the fragment in add mode.
        long goalId = args != null ? args.getLong("goal_id") : 0;

        // Take the exercise from saved state, else from the arguments
        long exerciseId = 0;
        // Saved state takes precedence, so an exercise picked after creation survives recreation.
        // onSaveInstanceState stores it only when one is set; otherwise this reads 0.
        if (savedInstanceState != null) {
            exerciseId = savedInstanceState.getLong("exercise_id");
        } else if (args != null) {
            exerciseId = args.getLong("exercise_id");
        }

        // If there's a goal ID, then we load the goal then use its exercise
        if (goalId > 0) {
            goal = new GoalDao(getActivity()).findById(goalId);
            // The goal's own exercise replaces any exercise ID read above, so editing starts from
            // the exercise the goal belongs to.
            exerciseId = goal.getExerciseId();
        }

        // Load exercise details if we have an exercise ID
        if (exerciseId > 0) {
            // This runs before onCreateView, so bindViews sees the exercise: it disables the
            // spinner and builds the goal type options for this exercise. An ID of 0 leaves
            // exercise null.
            exercise = new ExerciseDao(getActivity()).getById(exerciseId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goal_edit, container, false);
        // bindViews must run first because restoreState writes into the views it assigns.
        bindViews(view);
        restoreState(savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set custom dialog size and title
        Dialog dialog = getDialog();
        if (dialog != null) {
            // getDialog can return null, for example when the fragment is not shown as a dialog,
            // so the title and sizing are applied only when a dialog exists.
            dialog.setTitle(isEditing() ? getString(R.string.goal_edit_title) : getString(R.string.goal_add_title));
            DialogSizer.forDialog(dialog).useMinWidth().applySize();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the fragment is paused it is off the bus, so an exercise selection posted then is
        // not delivered to it.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause. Events such as the exercise
        // selection reach this fragment only while registered.
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the exercise ID is kept; onCreate reloads the exercise through ExerciseDao on
        // recreation.
        if (exercise != null) {
            outState.putLong("exercise_id", exercise.getId());
        }
        // Dates are stored as ISO strings, or as null when empty. restoreState skips null values,
        // so an empty field stays empty.
        outState.putString("start_date", getStartDateString());
        outState.putString("end_date", getEndDateString());
    }

    /**
     * Called by the Otto bus while the fragment is registered. The event's exercise replaces the
     * current one and refreshes the spinner, the goal type options, the row visibility and the
     * weight unit.
     */
    @Subscribe
    public void onExerciseSelectedEvent(ExerciseSelectedEvent event) {
        if (event != null) {
            setExercise(event.getExercise());
        }
    }

    /**
     * Looks up every view once and wires listeners and adapters. It reads the exercise field, so
     * onCreate must already have loaded it.
     */
    private void bindViews(View view) {
        exerciseErrorView = ViewUtils.findView(view, R.id.error_exercise);
        typeRow = ViewUtils.findView(view, R.id.type_row);
        weightRow = ViewUtils.findView(view, R.id.weight_row);
        repsRow = ViewUtils.findView(view, R.id.reps_row);
        distanceRow = ViewUtils.findView(view, R.id.distance_row);
        timeRow = ViewUtils.findView(view, R.id.time_row);
        startDateRow = ViewUtils.findView(view, R.id.start_date_row);
        endDateRow = ViewUtils.findView(view, R.id.end_date_row);

        exerciseSpinner = ViewUtils.findView(view, R.id.exercise_spinner);
        // Sets the text shown while no exercise is chosen.
        exerciseSpinner.setEmptyTextResId(R.string.goal_exercise_empty);
        exerciseSpinner.setAdapterTextSizeSp(18);
        exerciseSpinner.setOnPerformClickListener(exerciseSelectListener);
        // Exercise is already known, so disable the spinner for exercise selection
        exerciseSpinner.setEnabled(exercise == null);

        goalTypeSpinner = ViewUtils.findView(view, R.id.goal_type_spinner);
        goalTypeSpinner.setOnItemSelectedListener(goalTypeSelectedListener);
        // The options depend on the exercise: a saved exercise gets its type's goal types,
        // otherwise a single placeholder option is used.
        goalTypeSpinner.setAdapter(createGoalTypeAdapter(exercise));

        weightEditText = ViewUtils.findView(view, R.id.weight_edit_text);
        weightUnitText = ViewUtils.findView(view, R.id.weight_unit_text);

        repsEditText = ViewUtils.findView(view, R.id.reps_edit_text);

        distanceEditText = ViewUtils.findView(view, R.id.distance_edit_text);
        distanceUnitSpinner = ViewUtils.findView(view, R.id.distance_unit_spinner);
        // Lists every unit from DistanceUnit.distanceUnits, each labelled by
        // DistanceUnitFormatter.
        distanceUnitSpinner.setAdapter(createDistanceUnitAdapter());

        timeInput = ViewUtils.findView(view, R.id.entry_time);
        timeInput.setGravity(Gravity.LEFT);
        timeInput.setTextSize(18);
        timeInput.setBold(false);
        timeInput.setEms(3);

        startDateEditText = ViewUtils.findView(view, R.id.start_date_edit_text);
        startDateField = DateField.create(startDateEditText);
        // The clear buttons set a null calendar, which getStartDateString and getEndDateString
        // turn into a null date on save.
        view.findViewById(R.id.start_date_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDateField.setCalendar(null);
            }
        });

        endDateEditText = ViewUtils.findView(view, R.id.end_date_edit_text);
        endDateField = DateField.create(endDateEditText);
        view.findViewById(R.id.end_date_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endDateField.setCalendar(null);
            }
        });

        TextView startDateRequired = ((TextView) view.findViewById(R.id.start_date_required));
        // Both date labels get the smaller, secondary-coloured marker built by buildUnitLabel.
        startDateRequired.setText(buildUnitLabel(R.string.goal_start_date));

        TextView endDateRequired = ((TextView) view.findViewById(R.id.end_date_required));
        endDateRequired.setText(buildUnitLabel(R.string.goal_end_date));

        view.findViewById(R.id.action_save).setOnClickListener(saveClickListener);
        view.findViewById(R.id.action_cancel).setOnClickListener(cancelClickListener);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Re-applies the exercise loaded in onCreate so the spinner, goal type options, row visibility
        // and weight unit match it. populateGoal needs that goal type adapter to find the goal's
        // type.
        setExercise(exercise);
        // populateGoal also sets the goal's stored dates and its goal type, and it needs the
        // adapter that setExercise left in place.
        if (isEditing()) {
            populateGoal(goal);
        }

        // Applied after populateGoal so that dates the user changed before recreation win over the
        // stored goal's dates.
        if (savedInstanceState != null) {
            String startDate = savedInstanceState.getString("start_date");
            if (startDate != null) {
                Calendar calendar = DateUtils.parseIsoDate(startDate);
                startDateField.setCalendar(calendar);
            }

            String endDate = savedInstanceState.getString("end_date");
            if (endDate != null) {
                Calendar calendar = DateUtils.parseIsoDate(endDate);
                endDateField.setCalendar(calendar);
            }
        }
    }

    private boolean isEditing() {
        return this.goal != null;
    }

    private void setExercise(Exercise exercise) {
        // The previous exercise is kept so the type comparison below can tell whether the options
        // have to change.
        Exercise initialExercise = this.exercise;
        this.exercise = exercise;

        exerciseSpinner.setExercise(exercise);

        // Update the adapter, but only if the exercise type has actually changed
        if (getExerciseTypeId(initialExercise) != getExerciseTypeId(exercise)) {
            // When the type is unchanged the adapter is kept, so the current goal type selection
            // is left as it is. For example, the call from restoreState passes the same exercise,
            // so the adapter from bindViews stays. A null exercise counts as type -1, so moving
            // between null and a real exercise rebuilds the options.
            goalTypeSpinner.setAdapter(createGoalTypeAdapter(exercise));
        }

        // Only show the fields if we have an exercise
        int visibility = exercise != null ? View.VISIBLE : View.GONE;
        // The goal type and both date rows appear only once an exercise is set; the value rows
        // follow the goal type instead.
        typeRow.setVisibility(visibility);
        startDateRow.setVisibility(visibility);
        endDateRow.setVisibility(visibility);

        // Update the weight unit based on the selected exercise
        weightUnitText.setText(getWeightUnit().shortString(requireContext()));
    }

    private TextSpinnerAdapter<GoalTypeOption> createGoalTypeAdapter(Exercise exercise) {
        // Each goal type option is labelled with its goal type name.
        return createAdapter(getGoalTypeOptions(exercise), new Mapper<GoalTypeOption, String>() {
            @Override
            public String map(final GoalTypeOption option) {
                return option.getGoalTypeName();
            }
        });
    }

    private List<GoalTypeOption> getGoalTypeOptions(Exercise exercise) {
        // An absent exercise or one with ID 0 gets a single placeholder with goal type ID -1, so
        // the spinner still has something to show. save never stores that placeholder, because it
        // stops on a missing exercise before it reads the type.
        if (exercise == null || exercise.getId() == 0) {
            List<GoalTypeOption> dummyOptions = new ArrayList<>();
            dummyOptions.add(new GoalTypeOption(-1, getString(R.string.goal_exercise_empty)));
            return dummyOptions;
        }

        ExerciseType exerciseType = exercise.getExerciseType();
        // Real options come from GoalDao for the exercise's type.
        return GoalDao.getGoalTypeOptionsFor(requireContext(), exerciseType);
    }

    private TextSpinnerAdapter<DistanceUnit> createDistanceUnitAdapter() {
        return createAdapter(DistanceUnit.distanceUnits(), new DistanceUnitFormatter());
    }

    /**
     * Shared setup for both spinners: the items, a text size of 18 and the mapper that gives each
     * item its label.
     */
    private <T> TextSpinnerAdapter<T> createAdapter(List<T> items, Mapper<T, String> labelProvider) {
        TextSpinnerAdapter<T> adapter = new TextSpinnerAdapter<>(getActivity(), items);
        adapter.setTextSize(18);
        adapter.setLabelProvider(labelProvider);
        return adapter;
    }

    /**
     * Public so DistanceUnitFormatter produces the same short label as this fragment.
     */
    public static String formatDistanceUnit(DistanceUnit unit) {
        return shortDistanceUnit(unit);
    }

    private static String shortDistanceUnit(DistanceUnit distanceUnit) {
        return distanceUnit.shortString();
    }

    /**
     * Produces the label text, a space, and then the required marker at three quarters size in the
     * theme's secondary text colour.
     */
    private CharSequence buildUnitLabel(int labelResId) {
        return new SpanBuilder()
                .appendWithSpans(getString(labelResId))
                .appendWithSpans(" ")
                .appendWithSpans(getString(R.string.form_required),
                        new RelativeSizeSpan(0.75f),
                        new ForegroundColorSpan(ThemeAttributes.resolveAttributeData(requireContext(), R.attr.textColorSecondary)))
                .build();
    }

    private void updateFieldVisibility(GoalTypeOption option) {
        // A row is shown only when the option lists that field, and a null option hides all four.
        // save checks the same hasDisplayField flags, so what is visible is exactly what gets
        // validated and saved.
        boolean showWeight = (option != null && option.hasDisplayField(ExerciseField.WEIGHT));
        boolean showReps = (option != null && option.hasDisplayField(ExerciseField.REPS));
        boolean showDistance = (option != null && option.hasDisplayField(ExerciseField.DISTANCE));
        boolean showTime = (option != null && option.hasDisplayField(ExerciseField.TIME));

        weightRow.setVisibility(showWeight ? View.VISIBLE : View.GONE);
        repsRow.setVisibility(showReps ? View.VISIBLE : View.GONE);
        distanceRow.setVisibility(showDistance ? View.VISIBLE : View.GONE);
        timeRow.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies a stored goal into the form: it selects the goal type, sets both dates, and fills
     * only the value fields that the goal's type displays.
     */
    private void populateGoal(Goal goal) {
        if (goal == null) {
            return;
        }

        // The match is made against the adapter that setExercise built, so a type ID missing from
        // that exercise type's options leaves the selection unchanged.
        selectGoalType(goal.getTypeId());
        setStartDate(goal.getStartDate());
        setEndDate(goal.getTargetDate());

        // Populate the fields relevant to the selected goal type
        GoalTypeOption option = GoalTypeOption.getForId(getActivity(), goal.getTypeId());
        if (option == null) {
            return;
        }

        if (option.hasDisplayField(ExerciseField.WEIGHT)) {
            setMetricWeight(goal.getMetricWeight());
        }
        if (option.hasDisplayField(ExerciseField.REPS)) {
            setReps(goal.getReps());
        }
        if (option.hasDisplayField(ExerciseField.DISTANCE)) {
            setDistance(goal.getDistance());
            // Restores the saved unit only together with the distance, mirroring how save stores
            // them.
            selectDistanceUnit(goal.getDistanceUnitId());
        }
        if (option.hasDisplayField(ExerciseField.TIME)) {
            setDuration(goal.getDurationSeconds());
        }
    }

    private void selectGoalType(final long goalTypeId) {
        // The unchecked cast holds because this spinner's adapter only ever comes from
        // createGoalTypeAdapter.
        TextSpinnerAdapter<GoalTypeOption> adapter = (TextSpinnerAdapter<GoalTypeOption>) goalTypeSpinner.getAdapter();
        if (adapter == null) {
            return;
        }

        int foundIndex = CollectionUtils.indexOfMatch(
                adapter.getItems(),
                new CollectionUtils.Matcher<GoalTypeOption>() {
                    @Override
                    public boolean matches(GoalTypeOption option) {
                        return (option.getGoalTypeId() == goalTypeId);
                    }
                });

        // An index below 0 means no option matched, and the current selection is kept.
        if (foundIndex > -1) {
            goalTypeSpinner.setSelection(foundIndex);
        }
    }

    private void setMetricWeight(double metricWeight) {
        // The goal stores kilograms; the field shows the value converted into the exercise's unit,
        // or into the default unit when there is no exercise.
        double weight = WeightConverter.fromKilograms(metricWeight, getWeightUnit());
        weightEditText.setText(String.valueOf(weight));
    }

    private void setReps(int reps) {
        // An int is shown without a decimal part, for example 12.
        repsEditText.setText(String.valueOf(reps));
    }

    private void setDistance(double distance) {
        double roundedDistance = MathUtils.roundToTwoDecimals(distance);
        // String.valueOf on a double always shows at least one decimal, so a distance of 5 appears
        // as 5.0.
        distanceEditText.setText(String.valueOf(roundedDistance));
    }

    private void selectDistanceUnit(long distanceUnitId) {
        TextSpinnerAdapter<DistanceUnit> adapter = (TextSpinnerAdapter<DistanceUnit>) distanceUnitSpinner.getAdapter();
        if (adapter == null) {
            return;
        }

        List<DistanceUnit> distanceUnits = adapter.getItems();
        // A linear search by unit ID; if no unit matches, the current selection is kept.
        for (int i = 0; i < distanceUnits.size(); i++) {
            DistanceUnit distanceUnit = distanceUnits.get(i);
            if (distanceUnitId == distanceUnit.getId()) {
                distanceUnitSpinner.setSelection(i);
                return;
            }
        }
    }

    private void setDuration(int duration) {
        // The duration is passed in seconds, the same unit getDurationSeconds reads back.
        timeInput.setTime(duration);
    }

    private void setStartDate(String startDate) {
        // A null stored date clears the field instead of parsing.
        Calendar calendar = startDate != null ? DateUtils.parseIsoDate(startDate) : null;
        startDateField.setCalendar(calendar);
    }

    private void setEndDate(String endDate) {
        Calendar calendar = endDate != null ? DateUtils.parseIsoDate(endDate) : null;
        endDateField.setCalendar(calendar);
    }

    private GoalTypeOption getSelectedGoalType() {
        // This is null when the spinner has no selection; save rejects that case.
        return (GoalTypeOption) goalTypeSpinner.getSelectedItem();
    }

    private double getMetricWeight() {
        // Reads the field in the display unit and converts it back to kilograms, which is the
        // reverse of setMetricWeight.
        return WeightConverter.toKilograms(getWeightInput(), getWeightUnit());
    }

    private double getWeightInput() {
        return parseField(weightEditText);
    }

    private WeightUnit getWeightUnit() {
        // With no exercise the default unit is used, which keeps the unit label and the
        // conversions consistent before an exercise is picked.
        return exercise != null ? exercise.getWeightUnit() : WeightConverter.getDefaultWeightUnit();
    }

    private int getReps() {
        // The cast truncates toward zero, so 3.9 becomes 3 and 0.5 becomes 0, which save rejects.
        return (int) parseField(repsEditText);
    }

    private double getDistance() {
        // Rounded to two decimals like setDistance, so the saved value matches what the field
        // would show.
        return MathUtils.roundToTwoDecimals(parseField(distanceEditText));
    }

    private long getDistanceUnitId() {
        DistanceUnit selectedDistanceUnit = (DistanceUnit) distanceUnitSpinner.getSelectedItem();
        // 0 stands for no unit selected.
        return selectedDistanceUnit != null ? selectedDistanceUnit.getId() : 0;
    }

    private int getDurationSeconds() {
        return timeInput.getTimeInSeconds();
    }

    private String getStartDateString() {
        Calendar startCalendar = startDateField.getCalendar();
        // An empty field gives null, and save then stores no start date.
        return startCalendar != null ? DateUtils.formatIsoDate(startCalendar) : null;
    }

    private String getEndDateString() {
        Calendar endCalendar = endDateField.getCalendar();
        return endCalendar != null ? DateUtils.formatIsoDate(endCalendar) : null;
    }

    private double parseField(final EditText editText) {
        // A null EditText, meaning the views were never bound, reads as 0.0.
        return editText != null ? parseDouble(editText.getText().toString()) : 0.0;
    }

    /**
     * Text that fails to parse, such as "abc", gives 0.0 after the stack trace is printed. save
     * then treats 0.0 as an invalid value for any visible field.
     */
    private double parseDouble(final String input) {
        double parsed = 0.0;
        if (input != null) {
            try {
                parsed = Double.parseDouble(input);
            } catch (final NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        return parsed;
    }

    private long getExerciseTypeId(final Exercise exercise) {
        // -1 represents a null exercise when setExercise compares exercise types before and after
        // a change.
        return exercise != null ? exercise.getExerciseTypeId() : -1;
    }

    /**
     * Validates and then persists. A missing exercise or goal type stops at once. The value and
     * date checks all run, and the last one that fails decides the toast and the highlighted row.
     */
    private void save() {
        // The same rule as getGoalTypeOptions: an exercise with ID 0 counts as not chosen.
        if (exercise == null || exercise.getId() == 0) {
            ToastUtils.showToast(getActivity(), R.string.goal_error_missing_exercise);
            ViewUtils.flashRed(exerciseErrorView);
            return;
        }

        GoalTypeOption selectedOption = getSelectedGoalType();
        if (selectedOption == null) {
            ToastUtils.showToast(getActivity(), R.string.goal_error_missing_goal_type);
            ViewUtils.flashRed(typeRow);
            return;
        }

        // Use existing goal instance (updating) or create a new goal (adding)
        Goal currentGoal = isEditing() ? goal : new Goal();
        // The exercise name is copied onto the goal along with its ID.
        currentGoal.setExerciseId(exercise.getId());
        currentGoal.setExerciseName(exercise.getName());
        currentGoal.setTypeId(selectedOption.getGoalTypeId());

        // Reset the goal values to ensure we don't have any irrelevant goal values
        currentGoal.setMetricWeight(0);
        currentGoal.setReps(0);
        currentGoal.setDistance(0);
        currentGoal.setDistanceUnitId(0);
        currentGoal.setDurationSeconds(0);

        // Every value is read whatever the type. Only the fields the selected type displays are
        // checked and copied; hidden fields may still hold text, but it is ignored.
        double metricWeight = getMetricWeight();
        double distance = getDistance();
        long distanceUnitId = getDistanceUnitId();
        int reps = getReps();
        int duration = getDurationSeconds();
        String startDate = getStartDateString();
        String endDate = getEndDateString();

        View requestFocusView = null;
        int errorMessage = 0;
        // Each failing check overwrites errorMessage and requestFocusView, so the order weight,
        // reps, distance, time, dates decides which error is shown. For example, with weight 0 and
        // reps 0 on a weight-and-reps type, the toast reports reps.
        if (selectedOption.hasDisplayField(ExerciseField.WEIGHT)) {
            if (metricWeight <= 0) {
                errorMessage = R.string.goal_error_invalid_weight;
                requestFocusView = weightRow;
            } else {
                currentGoal.setMetricWeight(metricWeight);
            }
        }
        if (selectedOption.hasDisplayField(ExerciseField.REPS)) {
            if (reps <= 0) {
                errorMessage = R.string.goal_error_invalid_reps;
                requestFocusView = repsRow;
            } else {
                currentGoal.setReps(reps);
            }
        }
        if (selectedOption.hasDisplayField(ExerciseField.DISTANCE)) {
            if (distance <= 0) {
                errorMessage = R.string.goal_error_invalid_distance;
                requestFocusView = distanceRow;
            } else {
                currentGoal.setDistance(distance);
                // The unit is stored only together with a valid distance; otherwise it stays at
                // the 0 set above.
                currentGoal.setDistanceUnitId(distanceUnitId);
            }
        }
        if (selectedOption.hasDisplayField(ExerciseField.TIME)) {
            if (duration <= 0) {
                errorMessage = R.string.goal_error_invalid_time;
                requestFocusView = timeRow;
            } else {
                currentGoal.setDurationSeconds(duration);
            }
        }

        // Either date may be empty. The comparison runs only when both are set and rejects an end
        // on or before the day of the start.
        if (startDate != null && endDate != null) {
            // Both strings come from formatIsoDate, so they parse back to calendars that can be
            // compared.
            Calendar start = DateUtils.parseIsoDate(startDate);
            Calendar end = DateUtils.parseIsoDate(endDate);
            if (DateUtils.isSameDate(end, start) || end.before(start)) {
                errorMessage = R.string.goal_error_same_date;
                requestFocusView = endDateRow;
            }
        }

        // If there's been an error, show it and don't save the goal.
        if (errorMessage > 0) {
            // requestFocusView is set whenever errorMessage is, so the matching row is flashed.
            ToastUtils.showToast(getActivity(), errorMessage);
            if (requestFocusView != null) {
                ViewUtils.flashRed(requestFocusView);
            }
            return;
        }

        // Dates are written only after validation passes, and a null date is stored as no date.
        currentGoal.setStartDate(startDate);
        currentGoal.setTargetDate(endDate);

        GoalDao goalDao = new GoalDao(getActivity());
        if (isEditing()) {
            // If the update fails, nothing is shown and the dialog stays open with the user's
            // input.
            if (goalDao.updateGoal(currentGoal).isSuccess()) {
                InstanceHolder.getInstance().post(new GoalUpdatedEvent(currentGoal));
                ToastUtils.showToast(getActivity(), R.string.get_goal_updated);
                dismiss();
            }
        } else {
            // A new goal takes the next sort order for its exercise before it is inserted.
            currentGoal.setSortOrder(goalDao.getNextSortOrder(exercise.getId()));

            if (goalDao.addGoal(currentGoal).isSuccess()) {
                // The event goes out on the same bus this fragment uses, so subscribers can
                // refresh their goal lists.
                InstanceHolder.getInstance().post(new GoalCreatedEvent(currentGoal));
                ToastUtils.showToast(getActivity(), R.string.get_goal_added);
                dismiss();
            }
        }
    }
}
