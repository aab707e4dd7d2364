/*
 * Shows a dialog where the user picks an exercise and, for each field its type tracks (weight,
 * reps, distance, time), a comparison and a value, then builds an ExerciseGoal and hands it to the
 * host Activity through ExerciseFilterListener. onCreate reads the arguments set by
 * newInstanceForExercise or newInstanceForFilter. onCreateView then wires the spinners, fills them
 * from the passed filter via bindFilter, and finally applies any exercise kept in saved state. The
 * exercise picker reports back over an event bus that the fragment is registered on only between
 * onResume and onPause. After onCreate, updateExerciseFields is the one place that changes
 * selectedExercise and which field groups are visible.
 */
package app.exercise.goal;

import com.squareup.otto.Subscribe;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.DialogFragment;

import app.db.ExerciseDao;
import com.github.talderia.galtavo.R;
import app.fenvinia.ExerciseSelectionDialogFragment;
import app.ui.adapter.TextSpinnerAdapter;
import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.event.ExerciseSelectedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.SimpleItemSelectedListener;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.WeightConverter;
import ui.binding.WorkoutSetFormBinding;

import java.util.List;

public class ExerciseFilterFragment extends DialogFragment {

    /**
     * BUNDLE_SELECTED_EXERCISE is used only for saved instance state, while the other two keys are
     * used only for fragment arguments.
     */
    private static final String BUNDLE_FILTER = "exercise_filter";
    private static final String BUNDLE_SELECTED_EXERCISE = "selected_exercise";
    private static final String BUNDLE_SELECTED_EXERCISE_ID = "selected_exercise_id";

    /**
     * Host Activity cast in onAttach; it receives the built goal, or null when the user resets.
     */
    private ExerciseFilterListener listener;

    /**
     * View binding created in onCreateView; every getter and bind step below reads or writes its
     * views, so none may run before inflation.
     */
    private WorkoutSetFormBinding binding;

    /**
     * Goal being edited, or null when opened for an exercise id. Its presence also decides whether
     * the reset button is shown.
     */
    private ExerciseGoal filter;
    /**
     * Exercise the new goal targets, set from the id argument, the filter, saved state or the
     * picker event.
     */
    private Exercise selectedExercise;

    /**
     * Apply the current selected filter information and return the result to the calling Activity
     */
    private void applyFilter() {
        // Without an exercise there is no type to decide which fields apply, so only a toast is
        // shown and the dialog stays open.
        if (selectedExercise == null) {
            ToastUtils.show(getActivity(), R.string.exercise_filter_choose_exercise);
            return;
        }

        ExerciseType type = selectedExercise.getExerciseType();
        ExerciseGoal goal = new ExerciseGoal();
        goal.setExercise(selectedExercise);

        // Each field block runs only when the exercise type has that field and its comparison is
        // not ANY, so those fields are never set on the new goal otherwise. Weight is typed in the
        // exercise's own weight unit and stored in kilograms.
        if (type.has(ExerciseField.WEIGHT)) {
            // Weight pairs durationSpinner with notesEdit, matching the wiring in onCreateView and
            // bindFilter.
            ExerciseGoal.ComparisonType filterType = getSelectedFilterType(binding.durationSpinner);
            if (filterType != ExerciseGoal.ComparisonType.ANY) {
                final double weight = getWeightValue();
                final double weightKilograms = WeightConverter.toKilograms(weight, selectedExercise.getWeightUnit());

                goal.setWeight(weightKilograms);
                goal.setWeightComparison(filterType);
            }
        }

        if (type.has(ExerciseField.REPS)) {
            ExerciseGoal.ComparisonType filterType = getSelectedFilterType(binding.repsSpinner);
            if (filterType != ExerciseGoal.ComparisonType.ANY) {
                final int reps = getRepsValue();

                goal.setReps(reps);
                goal.setRepsComparison(filterType);
            }
        }

        if (type.has(ExerciseField.DISTANCE)) {
            // Distance reads its comparison from typeSpinner, its value from weightEdit and its
            // unit from unitSpinner. The value is converted to metres, and the chosen unit is
            // stored alongside it.
            ExerciseGoal.ComparisonType filterType = getSelectedFilterType(binding.typeSpinner);
            if (filterType != ExerciseGoal.ComparisonType.ANY) {
                final double distance = getDistanceMetres();
                final DistanceUnit distanceUnit = getSelectedDistanceUnit();

                goal.setDistance(distance);
                goal.setDistanceUnit(distanceUnit);
                goal.setDistanceComparison(filterType);
            }
        }

        if (type.has(ExerciseField.TIME)) {
            // Time reads its comparison from distanceSpinner and its duration in seconds from
            // timeInput.
            ExerciseGoal.ComparisonType filterType = getSelectedFilterType(binding.distanceSpinner);
            if (filterType != ExerciseGoal.ComparisonType.ANY) {
                final int time = getTimeSeconds();

                goal.setDuration(time);
                goal.setDurationComparison(filterType);
            }
        }

        // Dismissed only after the listener has the goal, so the host receives it before the
        // dialog goes away.
        listener.onFilterApplied(goal);
        dismiss();
    }

    /**
     * Reads the number from weightEdit as a value in the currently selected unit and converts it
     * to metres through DistanceUnit.
     */
    private double getDistanceMetres() {
        final DistanceUnit distanceUnit = getSelectedDistanceUnit();
        final double distance = parseDecimal(binding.weightEdit);
        return DistanceUnit.getDistanceInMetres(distance, distanceUnit);
    }

    private DistanceUnit getSelectedDistanceUnit() {
        return (DistanceUnit) binding.unitSpinner.getSelectedItem();
    }

    private SpinnerAdapter createDistanceUnitAdapter() {
        return createSpinnerAdapter(DistanceUnit.distanceUnits(), ExerciseFilterFragment::shortDistanceUnitName);
    }

    /**
     * Trims the text before parsing; what empty or malformed text yields is decided by IntParser.
     */
    private double parseDecimal(EditText view) {
        return IntParser.parseDouble(view.getText().toString().trim());
    }

    /**
     * The returned listener hides the given value layout when ANY is chosen and shows it
     * otherwise, so a value is only asked for when it will be compared.
     */
    private AdapterView.OnItemSelectedListener createFilterTypeListener(final View view) {
        return new SimpleItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View layout, int pos, long id) {
                ExerciseGoal.ComparisonType filterType = (ExerciseGoal.ComparisonType) adapterView.getItemAtPosition(pos);
                view.setVisibility(filterType == ExerciseGoal.ComparisonType.ANY ? View.GONE : View.VISIBLE);
            }
        };
    }

    private SpinnerAdapter createFilterTypeAdapter() {
        return createSpinnerAdapter(ExerciseGoal.ComparisonType.allTypes(), this::formatFilterType);
    }

    /**
     * Labels for the comparison spinners. Any constant without a case throws IllegalStateException
     * when the adapter asks for its label.
     */
    private String getFilterTypeString(ExerciseGoal.ComparisonType filterType) {
        switch (filterType) {
            case ANY:
                return getString(R.string.exercise_filter_any);

            case EXACTLY:
                return getString(R.string.exercise_filter_exactly);

            case AT_LEAST:
                return getString(R.string.exercise_filter_at_least);

            case AT_MOST:
                return getString(R.string.exercise_filter_at_most);

            default:
                throw new IllegalStateException("Unexpected filterType: " + filterType);
        }
    }

    /**
     * Only the id is stored. onCreate loads the exercise from the database, and only when the id
     * is positive.
     */
    public static ExerciseFilterFragment newInstanceForExercise(long exerciseId) {
        ExerciseFilterFragment fragment = new ExerciseFilterFragment();

        Bundle arguments = new Bundle();
        arguments.putLong(BUNDLE_SELECTED_EXERCISE_ID, exerciseId);

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Puts no id argument, so onCreate's getLong falls back to 0 and skips the database lookup.
     */
    public static ExerciseFilterFragment newInstanceForFilter(ExerciseGoal filter) {
        ExerciseFilterFragment fragment = new ExerciseFilterFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(BUNDLE_FILTER, filter);

        fragment.setArguments(arguments);
        return fragment;
    }

    private int parseInt(EditText view) {
        return IntParser.parseInt(view.getText().toString().trim());
    }

    private int getRepsValue() {
        return parseInt(binding.setsEdit);
    }

    private ExerciseGoal.ComparisonType getSelectedFilterType(Spinner spinner) {
        return (ExerciseGoal.ComparisonType) spinner.getSelectedItem();
    }

    /**
     * Shared by the comparison and unit spinners; labelProvider turns each value into its
     * displayed text, and the text size is fixed at 14.
     */
    private <T> TextSpinnerAdapter<T> createSpinnerAdapter(List<T> values, Mapper<T, String> labelProvider) {
        TextSpinnerAdapter<T> adapter = new TextSpinnerAdapter<>(getActivity(), values);
        adapter.setLabelProvider(labelProvider);
        adapter.setTextSize(14.0F);
        return adapter;
    }

    private int getTimeSeconds() {
        return binding.timeInput.getTimeInSeconds();
    }

    private double getWeightValue() {
        return parseDecimal(binding.notesEdit);
    }

    private static String shortDistanceUnitName(DistanceUnit unit) {
        return unit.shortString();
    }

    /**
     * Replaces the exercise spinner's normal click with the picker dialog on the parent fragment
     * manager. The choice comes back as an ExerciseSelectedEvent.
     */
    private final ExerciseSelectSpinner.OnPerformClickListener exerciseSelectListener = new ExerciseSelectSpinner.OnPerformClickListener() {
        @Override
        public boolean onPerformClick() {
            ExerciseSelectionDialogFragment fragment = ExerciseSelectionDialogFragment.newInstance(true);
            FragmentUtils.showDialogFragment(getParentFragmentManager(), fragment, "select_exercise_dialog_fragment");
            return true;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog returns null when the fragment is not being shown as a dialog, so the title is
        // set only when there is one.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.exercise_filter_title);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host Activity must implement ExerciseFilterListener, or this cast throws
        // ClassCastException on attach.
        listener = (ExerciseFilterListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // getParcelable gives null when the fragment was created for an exercise id instead of
            // a filter.
            filter = arguments.getParcelable(BUNDLE_FILTER);

            long selectedExerciseId = arguments.getLong(BUNDLE_SELECTED_EXERCISE_ID);
            // A missing id reads as 0, so only a positive id triggers a database read.
            if (selectedExerciseId > 0L) {
                selectedExercise = new ExerciseDao(getActivity()).getById(selectedExerciseId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WorkoutSetFormBinding.inflate(inflater, container, false);

        // Hook up a button to open an exercise picker dialog when clicked on
        binding.exerciseSpinner.setOnPerformClickListener(exerciseSelectListener);
        // Cleared first; bindFilter or restoreSelectedExercise below fill it when an exercise is
        // known.
        binding.exerciseSpinner.setExercise(null);

        // Initialise the various filter spinners
        binding.durationSpinner.setAdapter(createFilterTypeAdapter());
        // Each comparison spinner hides or shows one value layout: durationSpinner with
        // notesLayout (weight), repsSpinner with setsLayout, typeSpinner with weightLayout
        // (distance), and distanceSpinner with distanceLayout (time).
        binding.durationSpinner.setOnItemSelectedListener(createFilterTypeListener(binding.notesLayout));

        binding.repsSpinner.setAdapter(createFilterTypeAdapter());
        binding.repsSpinner.setOnItemSelectedListener(createFilterTypeListener(binding.setsLayout));

        binding.typeSpinner.setAdapter(createFilterTypeAdapter());
        binding.typeSpinner.setOnItemSelectedListener(createFilterTypeListener(binding.weightLayout));

        binding.unitSpinner.setAdapter(createDistanceUnitAdapter());

        binding.distanceSpinner.setAdapter(createFilterTypeAdapter());
        binding.distanceSpinner.setOnItemSelectedListener(createFilterTypeListener(binding.distanceLayout));

        binding.timeInput.setTextSize(16);
        binding.timeInput.setEms(3);
        binding.timeInput.setBold(false);

        // Close the dialog without applying anything
        binding.bottomButton.setOnClickListener(this::cancel);

        // Setup 'Reset' button
        binding.deleteButton.setVisibility(filter != null ? View.VISIBLE : View.GONE);
        binding.deleteButton.setOnClickListener(this::reset);

        // Apply button
        binding.topButton.setOnClickListener(this::handleApplyClick);

        // Saved state is applied after the arguments, so an exercise picked before recreation
        // replaces the one from the arguments.
        bindFilter();
        restoreSelectedExercise(savedInstanceState);

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so picker events arrive only
        // while the fragment is resumed.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the exercise is saved; restoreSelectedExercise reads it back after recreation.
        if (selectedExercise != null) {
            outState.putParcelable(BUNDLE_SELECTED_EXERCISE, selectedExercise);
        }
    }

    @Subscribe
    public void onExerciseSelectedEvent(ExerciseSelectedEvent event) {
        // Posted after the user picks in the selection dialog; switches the visible fields and
        // selectedExercise to the new exercise.
        updateExerciseFields(event.getExercise());
    }

    private void cancel(View v) {
        dismiss();
    }

    private void reset(View view) {
        resetFilter();
    }

    private void handleApplyClick(View view) {
        applyFilter();
    }

    private String formatFilterType(ExerciseGoal.ComparisonType type) {
        return getFilterTypeString(type);
    }

    private boolean isFilterDistanceUnit(DistanceUnit unit) {
        // Reads filter's unit without null checks; bindFilter calls it only after checking that
        // filter and its unit are present. Units are matched by id.
        return unit.getId() == filter.getDistanceUnit().getId();
    }

    /**
     * Shows exactly the field groups the type tracks, with groupOne as the distance group, and
     * labels the weight input with the exercise's unit. Setting selectedExercise here is what
     * later lets applyFilter proceed.
     */
    private void updateExerciseFields(Exercise exercise) {
        ExerciseType type = exercise.getExerciseType();
        binding.durationLayout.setVisibility(type.has(ExerciseField.WEIGHT) ? View.VISIBLE : View.GONE);
        if (type.has(ExerciseField.WEIGHT)) {
            String weightUnitText = exercise.getWeightUnit().shortString(requireContext());
            binding.durationText.setText(weightUnitText);
        }
        binding.repsLayout.setVisibility(type.has(ExerciseField.REPS) ? View.VISIBLE : View.GONE);
        binding.groupOne.setVisibility(type.has(ExerciseField.DISTANCE) ? View.VISIBLE : View.GONE);
        binding.timeLayout.setVisibility(type.has(ExerciseField.TIME) ? View.VISIBLE : View.GONE);
        binding.exerciseSpinner.setExercise(exercise);
        selectedExercise = exercise;
    }

    /**
     * Identity comparison is enough because ComparisonType is compared as enum constants.
     */
    private static boolean filterTypesEqual(ExerciseGoal.ComparisonType a, ExerciseGoal.ComparisonType b) {
        return b == a;
    }

    private void bindFilter() {
        // Select the exercise if one was passed in
        if (selectedExercise != null) {
            // An exercise loaded from an id takes precedence, and no filter values are applied in
            // that case.
            updateExerciseFields(selectedExercise);
        } else if (filter != null) {
            // This makes the filter's exercise the selectedExercise, which the weight conversion
            // below relies on.
            updateExerciseFields(filter.getExercise());

            // Setup initial values from the current filter value
            if (filter.getWeightComparison() != ExerciseGoal.ComparisonType.ANY) {
                selectFilterType(binding.durationSpinner, filter.getWeightComparison());
                // The stored weight is turned back into the exercise's own unit for display.
                String value = String.valueOf(filter.getWeightInUnit(selectedExercise.getWeightUnit()));
                binding.notesEdit.setText(value);
            }

            if (filter.getRepsComparison() != ExerciseGoal.ComparisonType.ANY) {
                selectFilterType(binding.repsSpinner, filter.getRepsComparison());
                String value = String.valueOf(filter.getReps());
                binding.setsEdit.setText(value);
            }

            if (filter.getDistanceComparison() != ExerciseGoal.ComparisonType.ANY) {
                selectFilterType(binding.typeSpinner, filter.getDistanceComparison());

                DistanceUnit unit = filter.getDistanceUnit();
                if (unit != null) {
                    // Show the distance in the filter's unit and select that unit
                    double distance = filter.getDistanceInUnit();
                    // Searches the same list the unit adapter was built from, so the index matches
                    // the spinner position.
                    int unitMatch = CollectionUtils.indexOfMatch(DistanceUnit.distanceUnits(), this::isFilterDistanceUnit);

                    binding.weightEdit.setText(String.valueOf(distance));
                    binding.unitSpinner.setSelection(unitMatch);
                }
            }

            if (filter.getDurationComparison() != ExerciseGoal.ComparisonType.ANY) {
                selectFilterType(binding.distanceSpinner, filter.getDurationComparison());

                int seconds = filter.getDuration();
                // The duration is stored in seconds, the same unit that getTimeSeconds reads back.
                binding.timeInput.setTime(seconds);
            }
        }
    }

    /**
     * Reset the filter and return the result to the calling Activity
     */
    private void resetFilter() {
        // Passing null tells the host to drop its current filter.
        listener.onFilterApplied(null);
        ToastUtils.show(getActivity(), R.string.exercise_filter_reset);
        dismiss();
    }

    /**
     * savedInstanceState is null on first creation, so there is nothing to restore.
     */
    private void restoreSelectedExercise(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        Exercise exercise = savedInstanceState.getParcelable(BUNDLE_SELECTED_EXERCISE);
        if (exercise != null) {
            updateExerciseFields(exercise);
        }
    }

    private void selectFilterType(Spinner sp, final ExerciseGoal.ComparisonType filterType) {
        TextSpinnerAdapter<ExerciseGoal.ComparisonType> adapter =
            (TextSpinnerAdapter<ExerciseGoal.ComparisonType>)  sp.getAdapter();

        // A negative index means the comparison is not in the adapter, and the spinner then keeps
        // its current selection.
        int filterPos = CollectionUtils.indexOfMatch(adapter.getItems(), item -> filterTypesEqual(filterType, item));
        if (filterPos >= 0) {
            sp.setSelection(filterPos);
        }
    }
}
