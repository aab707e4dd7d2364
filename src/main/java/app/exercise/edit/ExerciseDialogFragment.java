/*
 * Shows one exercise in a dialog, with a read-only view and an edit mode for its notes, weight
 * increment, default graph and default rest time. The exercise arrives as a parcelable argument in
 * onCreate. onCreateView builds the unit and graph spinner adapters, refreshAllViews copies the
 * exercise fields into both the text views and the edit widgets, and setEditMode chooses which set
 * is visible. Saving reads the edit widgets and checks the rest time. It then writes through
 * ExerciseDao and, only on success, updates the in-memory exercise, returns to view mode and posts
 * an ExerciseInfoUpdatedEvent on the shared InstanceHolder.
 */
package app.exercise.edit;

import app.db.ExerciseDao;
import app.exercise.graph.TrainingLogGraphFragment;
import app.exercise.graph.TrainingLogGraphFragment.GraphType;
import app.ui.adapter.TextSpinnerAdapter;

import ui.binding.ProgressFormBinding;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.event.ExerciseInfoUpdatedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DialogSizer;
import com.github.talderia.galtavo.util.DialogUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.KeyboardUtils;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.SimpleItemSelectedListener;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

public class ExerciseDialogFragment extends DialogFragment {

    private static final String KEY_EXERCISE = "exercise";

    /**
     * Puts the exercise in the arguments bundle so it is restored with the fragment; readArguments
     * reads it back in onCreate.
     */
    public static ExerciseDialogFragment newInstance(Exercise mExercise) {
        ExerciseDialogFragment fragment = new ExerciseDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_EXERCISE, mExercise);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Both adapters are created in onCreateView and must exist before refreshAllViews runs,
     * because updateWeightViews and selectGraph read their item lists.
     */
    private TextSpinnerAdapter<String> unitAdapter;
    private TextSpinnerAdapter<TrainingLogGraphFragment.GraphType> graphAdapter;
    /**
     * Shows the custom increment field only while the none entry is picked. It fires for user
     * choices and also for the setSelection calls in updateWeightViews.
     */
    private final AdapterView.OnItemSelectedListener unitSelectedListener = new SimpleItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String unit = (String) binding.summarySpinner.getItemAtPosition(position);
            updateWeightVisibility(unit);
        }
    };
    /**
     * Starts as a blank Exercise so readArguments has something to test when no argument is
     * present; its non-positive id then leads to a dismissal.
     */
    private Exercise exercise = new Exercise();

    private ProgressFormBinding binding;

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // Exercise
        if (bundle.getParcelable(KEY_EXERCISE) != null) {
            exercise = bundle.getParcelable(KEY_EXERCISE);
        }
        // Exercises without a positive id, including the blank default, are dismissed.
        if (exercise == null || exercise.getId() <= 0) {
            // The state-loss variant lets the dismissal go through even if the host's state has
            // already been saved.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Needs binding and both adapters to be set. Each update writes both the view-mode text and
     * the edit widget, so edit mode opens with the current values.
     */
    private void refreshAllViews() {
        updateNotesViews();
        updateWeightViews();
        updateGraphView();
        updateRestTimeViews();
    }

    /**
     * Example: an increment of 2.5 makes the label "2.5" plus the unit's short string. If "2.5" is
     * a spinner item, that item is selected and the custom field is cleared. Otherwise the none
     * entry is selected and the field shows "2.5".
     */
    private void updateWeightViews() {
        if (!hasWeightField()) {
            return;
        }

        String weightIncrement = String.valueOf(exercise.getWeightIncrementOrDefault());
        String label = weightIncrement + " " + exercise.getWeightUnit().shortString(requireContext());

        // Matches the exact text of String.valueOf on the increment, so an item must be written
        // the same way to be found.
        int index = CollectionUtils.indexOfMatch(unitAdapter.getItems(), new NameMatcher(weightIncrement));
        if (index > -1) {
            binding.summarySpinner.setSelection(index);
            binding.footerEdit.setText("");
        } else {
            // The none label is the last entry that createUnitAdapter appended.
            index = findNoneUnitIndex();
            binding.summarySpinner.setSelection(index);
            binding.footerEdit.setText(weightIncrement);
        }

        binding.summaryText.setText(label);
    }

    private void updateWeightVisibility(String selectedUnitLabel) {
        boolean noneSelected = isNoneUnit(selectedUnitLabel);
        binding.footerEdit.setVisibility(noneSelected ? View.VISIBLE : View.GONE);
    }

    private int findNoneUnitIndex() {
        return CollectionUtils.indexOfMatch(unitAdapter.getItems(), new NoneUnitMatcher(this));
    }

    private String noneUnitLabel() {
        return getString(R.string.weight_unit_none);
    }

    /**
     * Package-private bridge so NoneUnitMatcher, a separate class, can reach the private
     * isNoneUnit check.
     */
    boolean matchesNoneUnitInstance(String value) {
        return isNoneUnit(value);
    }

    private boolean isNoneUnit(String value) {
        return noneUnitLabel().equals(value);
    }

    /**
     * If no graph id matches, selectGraph leaves the spinner where it was, and the label shows
     * that item.
     */
    private void updateGraphView() {
        selectGraph();
        GraphType selectedGraph = getSelectedGraph();
        if (selectedGraph != null) {
            binding.sectionText.setText(selectedGraph.getGraphTypeName());
        }
    }

    /**
     * Example: 90 shows "90" plus the short seconds string and puts "90" in the edit box. Zero or
     * a negative value shows the none text and empties the box.
     */
    private void updateRestTimeViews() {
        int restTime = exercise.getDefaultRestTime();
        if (restTime > 0) {
            String restTimeLabel = restTime + " " + getString(R.string.seconds_short);
            binding.detailText.setText(restTimeLabel);
            binding.detailEdit.setText(String.valueOf(restTime));
        } else {
            binding.detailText.setText(R.string.exercise_default_rest_time_value_none);
            binding.detailEdit.setText("");
        }
    }

    private void updateNotesViews() {
        binding.itemEdit.setText(exercise.getNotes());
        binding.labelTwo.setText(exercise.getNotes());
    }

    /**
     * Leave edit mode first; only in view mode does this reach dismiss(). Both firstButton and the
     * dialog's dismiss listener use it.
     */
    private void toggleEditOrDismiss() {
        if (isEditVisible()) {
            setEditMode(false);
        } else {
            dismiss();
        }
    }

    /**
     * Edit mode hides the text views and shows the edit widgets and spinners, and view mode does
     * the reverse. isEditVisible reads itemLayout's visibility back, so this method is the one
     * place that defines the mode.
     */
    private void setEditMode(boolean enabled) {
        binding.sectionLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        binding.itemLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.itemEdit.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // In view mode labelTwo shows the notes when there are any, and labelOne takes its place
        // when there are none.
        binding.labelTwo.setVisibility(!enabled && hasNotes() ? View.VISIBLE : View.GONE);
        binding.labelOne.setVisibility(!enabled && !hasNotes() ? View.VISIBLE : View.GONE);
        // The footer row depends only on whether the exercise type has a weight field, not on the
        // mode.
        binding.footerLayout.setVisibility(hasWeightField() ? View.VISIBLE : View.GONE);
        binding.summaryLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.summaryText.setVisibility(enabled ? View.GONE : View.VISIBLE);
        binding.sectionSpinner.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.sectionText.setVisibility(enabled ? View.GONE : View.VISIBLE);
        binding.detailEdit.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.detailText.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Collects all four values from the edit widgets. A missing graph selection saves graph id 0.
     */
    private void saveRecord() {
        String notes = getNotesText();
        int graphType = 0;

        GraphType selectedGraph = getSelectedGraph();
        if (selectedGraph != null) {
            graphType = selectedGraph.getGraphTypeId();
        }

        int restTimeSeconds = getRestRegSeconds();
        double weightIncrement = getWeightIncrement();

        // Rest times above 3600 seconds (one hour) are rejected: a toast states the limit, the
        // field is animated, and nothing is written, so edit mode stays open.
        if (restTimeSeconds > 3600L) {
            String msg = getString(R.string.exercise_default_rest_time_validation_max_seconds,
                    String.valueOf(3600L));
            ToastUtils.show(getActivity(), msg);
            ViewUtils.startAnimation(getActivity(), binding.detailEdit);
            return;
        }

        // The database is written first. The in-memory exercise and the views change only when
        // updateDetails reports success, and on failure the dialog stays in edit mode unchanged.
        boolean success = new ExerciseDao(getActivity())
            .updateDetails(exercise.getId(), notes, weightIncrement, graphType, restTimeSeconds);
        if (success) {
            saveExercise(notes, weightIncrement, graphType, restTimeSeconds);
        }
    }

    private void saveExercise(String notes, double weightIncrement, int graphType, int restTimeSeconds) {
        exercise.setNotes(notes);
        exercise.setWeightIncrement(weightIncrement);
        exercise.setDefaultGraphId(graphType);
        exercise.setDefaultRestTime(restTimeSeconds);
        refreshAllViews();
        setEditMode(false);
        KeyboardUtils.hideKeyboard(binding.itemEdit);

        // Subscribers receive the same values that were just stored.
        InstanceHolder.getInstance().post(new ExerciseInfoUpdatedEvent(
            notes, weightIncrement, graphType, restTimeSeconds));
    }

    private String getNotesText() {
        return binding.itemEdit.getText().toString().trim();
    }

    /**
     * Reads the selected spinner item as a number. When the none entry is selected, the custom
     * text field is parsed instead. Unparsable text gets the starting value 0 as the fallback, and
     * exercises without a weight field always yield 0.
     */
    private double getWeightIncrement() {
        double weightIncrement = 0;

        if (hasWeightField()) {
            String unit = (String) binding.summarySpinner.getSelectedItem();
            if (isNoneUnit(unit)) {
                unit = binding.footerEdit.getText().toString().trim();
            }
            weightIncrement = IntParser.parseDouble(unit, weightIncrement);
            weightIncrement = MathUtils.roundToTwoDecimals(weightIncrement);
        }

        return weightIncrement;
    }

    private int getRestRegSeconds() {
        String raw = binding.detailEdit.getText().toString().trim();
        // Empty or non-numeric input is passed to the parser with a fallback of 0, which is saved
        // as no rest time.
        return IntParser.parseInt(raw, 0);
    }

    private boolean hasNotes() {
        return !TextUtils.isEmpty(exercise.getNotes());
    }

    private boolean isEditVisible() {
        return binding.itemLayout.getVisibility() == View.VISIBLE;
    }

    private boolean hasWeightField() {
        return exercise.getExerciseType().has(ExerciseField.WEIGHT);
    }

    /**
     * The none label is appended after the resource array, so it is always the last option.
     */
    private TextSpinnerAdapter<String> createUnitAdapter() {
        List<String> unitOptions = CollectionUtils.listOf(getResources().getStringArray(R.array.weight_units));
        unitOptions.add(noneUnitLabel());
        TextSpinnerAdapter<String> adapter = new TextSpinnerAdapter<>(getActivity(), unitOptions);
        adapter.setTextSize(14);
        return adapter;
    }

    /**
     * The graph choices depend on the exercise type, so each exercise may offer a different list.
     */
    private TextSpinnerAdapter<GraphType> createGraphAdapter() {
        List<GraphType> graphTypes = TrainingLogGraphFragment.graphTypesFor(getActivity(),
                exercise.getExerciseType());
        TextSpinnerAdapter<GraphType> adapter = new TextSpinnerAdapter<>(getActivity(), graphTypes);
        adapter.setLabelProvider(new GraphItemLabelMapper());
        adapter.setTextSize(14);
        return adapter;
    }

    /**
     * expected must not be null; NameMatcher passes String.valueOf of a double, which never is.
     */
    static boolean stringsEqual(String expected, String actual) {
        return expected.equals(actual);
    }

    private GraphType getSelectedGraph() {
        return (GraphType) binding.sectionSpinner.getSelectedItem();
    }

    /**
     * Linear scan that selects the first item whose id equals the stored default graph id.
     */
    private void selectGraph() {
        int defaultGraphType = exercise.getDefaultGraphId();

        List<GraphType> graphTypes = graphAdapter.getItems();
        for (int i = 0; i < graphTypes.size(); i++) {
            GraphType graphType = graphTypes.get(i);
            if (graphType.getGraphTypeId() == defaultGraphType) {
                binding.sectionSpinner.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title, sends the dialog's dismiss callback through toggleEditOrDismiss so that
        // leaving edit mode comes first, and applies the minimum-width sizing.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(exercise.getName());

            DialogUtils.setDismissListener(dialog, new DialogUtils.DismissListener() {
                @Override
                public void onDismiss() {
                    toggleEditOrDismiss();
                }
            });
            DialogSizer.forDialog(dialog)
                .useMinWidth()
                .applySize();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ProgressFormBinding.inflate(inflater, container, false);

        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // secondButton closes the dialog directly, even in edit mode, unlike firstButton.
                dismiss();
            }
        });
        binding.thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEditMode(true);
            }
        });
        binding.fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRecord();
            }
        });
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEditOrDismiss();
            }
        });

        binding.footerEdit.setHint(exercise.getWeightUnit().shortString(requireContext()));

        unitAdapter = createUnitAdapter();
        // Attached before the adapter so the selections made by refreshAllViews below also update
        // the custom field's visibility.
        binding.summarySpinner.setOnItemSelectedListener(unitSelectedListener);
        binding.summarySpinner.setAdapter(unitAdapter);

        graphAdapter = createGraphAdapter();
        binding.sectionSpinner.setAdapter(graphAdapter);

        // Number-only input keeps the rest-time text parseable as an integer.
        binding.detailEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.detailEdit.setEms(3);

        // Makes links in the displayed notes clickable.
        ViewUtils.enableLinks(binding.labelTwo);

        // Fill every widget first, then start in view mode.
        refreshAllViews();
        setEditMode(false);

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment is registered with InstanceHolder only between onResume and onPause.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(this);
    }
}
