/*
 * Plots workout values loaded by WorkoutTimeDao for the graph's date range, either one point per
 * workout or summed per week, month or year. A selector row picks a group, and fetchSeries passes
 * the chosen category or exercise id, or 0, to the DAO. It overrides the hooks of GraphFragment
 * (fetchSeries, createPoints, getItemLabel, createItemClickListener). fetchSeries also keeps the
 * unsummed list in workoutValues, so that tapping a summed point can page through the single
 * workouts. The graph type and time period come from AppSettings on first creation and again on
 * each WorkoutGraphSettingsUpdatedEvent. The subscriber is registered only from onResume to
 * onPause.
 */
package app.welvabex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import app.db.CategoryDao;
import app.db.WorkoutTimeDao;
import app.exercise.WorkoutDetailDialog;
import app.fenvinia.ExerciseSelectionDialogFragment;
import app.ui.GraphFragment;
import app.ui.adapter.TextSpinnerAdapter;

import chart.line.DataPoint;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.model.WorkoutDetailButtonMode;
import com.github.talderia.galtavo.model.WorkoutValue;
import com.github.talderia.galtavo.model.event.ExerciseSelectedEvent;
import com.github.talderia.galtavo.model.event.WorkoutGraphSettingsUpdatedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.SimpleItemSelectedListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.binding.SpinnerRowBinding;

/**
 * The workout graph tab of the analysis screen: the workouts' time, or their number per week,
 * month or year, for all workouts or only those of one category or exercise. The graph type and
 * time period start from the workout graph settings (WorkoutGraphSettingsFragment).
 */
public class WorkoutGraphFragment extends GraphFragment<WorkoutValue> {

    /**
     * Decides which extra spinner is visible and which id fetchSeries sends; NONE sends neither.
     */
    private WorkoutGraphGroup group = WorkoutGraphGroup.NONE;
    /**
     * Falls back to the first loaded category in createSelectorView when it is null or no longer
     * in the list.
     */
    private Category category;
    /**
     * Set only from an ExerciseSelectedEvent; while it is null and the group is EXERCISE,
     * fetchSeries returns no series.
     */
    private Exercise exercise;
    /**
     * Reloaded each time the selector view is built; positions in the category spinner index into
     * this list.
     */
    private List<Category> categories = new ArrayList<>();
    /** The single workouts behind the last fetched series. */
    private volatile List<WorkoutValue> workoutValues = new ArrayList<>();
    /** True while this fragment's exercise picker is open, so other pickers' events are ignored. */
    private boolean pickingExercise;

    private final Object eventSubscriber = new Object() {
        @Subscribe
        public void onSettingsUpdated(WorkoutGraphSettingsUpdatedEvent event) {
            applySettings();
        }

        @Subscribe
        public void onExerciseSelected(ExerciseSelectedEvent event) {
            if (pickingExercise) {
                // Clearing the flag makes the open picker count once; later ExerciseSelectedEvents
                // are ignored until onExerciseDialogClick sets the flag again.
                pickingExercise = false;
                exercise = event.getExercise();
                // Keeps the current type; the new exercise is read by fetchSeries the next time it
                // runs.
                setGraphType(graphTypeId);
            }
        }
    };

    public static WorkoutGraphFragment newInstance() {
        return new WorkoutGraphFragment();
    }

    /**
     * values() keeps declaration order, so WORKOUT_TIME comes first; the settings dialog's default
     * type and its spinner indexes depend on this order.
     */
    public static List<GraphType> getGraphTypes() {
        return Arrays.asList(GraphType.values());
    }

    public static List<WorkoutGraphSpinnerItem> createGraphTypeItems(Context context) {
        List<WorkoutGraphSpinnerItem> items = new ArrayList<>();
        for (GraphType graphType : getGraphTypes()) {
            items.add(new WorkoutGraphSpinnerItem(context, graphType));
        }
        return items;
    }

    public static String getCategoryNameStatic(Category category) {
        return category.getName();
    }

    public static String getFilterTypeLabelStatic(WorkoutGraphFragment fragment, WorkoutGraphGroup group) {
        return fragment.getString(group.getLabelResId());
    }

    /**
     * Opens the exercise picker in place of the spinner's own list; the pick comes back as an
     * ExerciseSelectedEvent.
     */
    public static boolean onExerciseDialogClick(WorkoutGraphFragment fragment) {
        // Set before the picker opens, so the event it posts back is accepted by
        // onExerciseSelected.
        fragment.pickingExercise = true;
        FragmentUtils.showDialogFragment(fragment.getChildFragmentManager(),
                ExerciseSelectionDialogFragment.newInstance(true), "exercise_select_dialog_fragment");
        return true;
    }

    /**
     * Opens the workout of the tapped value, paging through the workouts of the graphed items.
     */
    public static void onWorkoutItemClickStatic(int graphTypeId, List items, WorkoutGraphFragment fragment,
            WorkoutValue workoutValue, View view) {
        GraphType graphType = GraphType.fromId(graphTypeId);
        // For per-workout graphs, the graphed items are already single workouts; for summed
        // graphs, paging uses the raw list kept by fetchSeries.
        List workouts = graphType.getInterval() == WorkoutGraphInterval.WORKOUT ? items : fragment.workoutValues;
        String current = workoutValue.getWorkoutDate();
        // A reference comparison: it is true only in the summed branch, because sumByInterval
        // returns a new list for those types.
        if (workouts != items) {
            for (WorkoutValue value : fragment.workoutValues) {
                // Summing a one-element list maps a single workout to its interval key; for
                // example, a monthly point is dated the first of its month, so the first raw
                // workout in that month becomes the start page. If none matches, current keeps the
                // point's own date.
                if (sumByInterval(Collections.singletonList(value), graphType).get(0).getWorkoutDate()
                        .equals(workoutValue.getWorkoutDate())) {
                    current = value.getWorkoutDate();
                    break;
                }
            }
        }
        ArrayList<String> dates = new ArrayList<>();
        for (Object item : workouts) {
            dates.add(((WorkoutValue) item).getWorkoutDate());
        }
        WorkoutDetailDialog dialog = WorkoutDetailDialog.newInstance(dates, current,
                WorkoutDetailButtonMode.OK);
        FragmentUtils.showDialogFragment(fragment.getParentFragmentManager(), dialog, "workout_detail_view_pager_dialog_fragment");
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Settings are read only on a fresh start. fromId(...).getId() turns an unknown saved id,
        // such as 9, into WORKOUT_TIME's id 1. With a saved state, the fields are left to
        // super.onCreate, which receives that state.
        if (savedInstanceState == null) {
            graphTypeId = GraphType.fromId(AppSettings.getWorkoutGraphSettingsGraphType()).getId();
            timePeriod = getSettingsTimePeriod();
        }
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item is added in code; onOptionsItemSelected matches it by the same id.
        menu.add(Menu.NONE, R.id.action_workout_graph_settings, Menu.NONE, R.string.welvabex_graph_settings_form_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_workout_graph_settings) {
            FragmentUtils.showDialogFragment(getChildFragmentManager(), WorkoutGraphSettingsFragment.Companion.newInstance(),
                    "workout_graph_settings_dialog_fragment");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so the handlers run only while the fragment
        // is resumed.
        InstanceHolder.getInstance().register(eventSubscriber);
    }

    @Override
    public void onPause() {
        super.onPause();
        InstanceHolder.getInstance().unregister(eventSubscriber);
    }

    private static TimePeriod getSettingsTimePeriod() {
        WorkoutGraphTimePeriod period = WorkoutGraphTimePeriod.Companion.fromValue(AppSettings.getWorkoutGraphSettingsTimePeriod());
        // An unknown stored period value gives null here and falls back to ONE_MONTH.
        return period != null ? period.getRange() : TimePeriod.ONE_MONTH;
    }

    private void applySettings() {
        // The id is set first; the spinner adapter is then rebuilt and its selection read after
        // the change.
        graphTypeId = GraphType.fromId(AppSettings.getWorkoutGraphSettingsGraphType()).getId();
        setSpinnerAdapter();
        getBinding().spinner.setSelection(getSelectedSpinnerPosition());
        setTimePeriod(getSettingsTimePeriod());
    }

    @Override
    protected View createSelectorView(ViewGroup container, int graphTypeId) {
        SpinnerRowBinding row = SpinnerRowBinding.inflate(LayoutInflater.from(getContext()), container, false);

        List<WorkoutGraphGroup> groups = Arrays.asList(WorkoutGraphGroup.values());
        row.firstSpinner.setAdapter(new TextSpinnerAdapter<>(getContext(), groups, new ExerciseSpinnerMapper(this)));
        // Spinners report their initial selection to the listener. The group listener below
        // compares against the current group, so that first callback does not reload the data.
        row.firstSpinner.setSelection(groups.indexOf(group), false);

        categories = new CategoryDao(requireContext()).getAll();
        row.thirdSpinner.setAdapter(new TextSpinnerAdapter<>(getContext(), categories, new CategoryMapper()));
        // Keeps the previous category by id. If it was deleted, or none was chosen, the first
        // category is used, or null for an empty list. That matches the spinner's default position
        // 0.
        int categoryIndex = category == null ? -1
                : CollectionUtils.indexOfMatch(categories, c -> c.getId() == category.getId());
        if (categoryIndex > -1) {
            row.thirdSpinner.setSelection(categoryIndex, false);
        } else {
            category = CollectionUtils.firstOrNull(categories);
        }

        row.exerciseSpinner.setOnPerformClickListener(new ExerciseSpinnerCheck(this));
        if (exercise != null) {
            row.exerciseSpinner.setExercise(exercise);
        }
        showGroupViews(row);

        row.firstSpinner.setOnItemSelectedListener(new SimpleItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (groups.get(position) != group) {
                    group = groups.get(position);
                    showGroupViews(row);
                    reloadData();
                }
            }
        });
        row.thirdSpinner.setOnItemSelectedListener(new SimpleItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Category selected = categories.get(position);
                // Comparing ids skips the initial callback for the category that is already
                // chosen, so only a real change reloads.
                if (category == null || selected.getId() != category.getId()) {
                    category = selected;
                    reloadData();
                }
            }
        });
        return row.getRoot();
    }

    private void showGroupViews(SpinnerRowBinding row) {
        row.thirdSpinner.setVisibility(group == WorkoutGraphGroup.CATEGORY ? View.VISIBLE : View.GONE);
        row.exerciseSpinner.setVisibility(group == WorkoutGraphGroup.EXERCISE ? View.VISIBLE : View.GONE);
    }

    @Override
    protected List<GraphSeriesInput<WorkoutValue>> fetchSeries(Context appContext, int graphTypeId,
            Calendar startDate, Calendar endDate) {
        // Stays 0 unless the group is CATEGORY and a category exists; exerciseId likewise stays 0
        // outside EXERCISE.
        long categoryId = group == WorkoutGraphGroup.CATEGORY && category != null ? category.getId() : 0;
        long exerciseId = 0;
        if (group == WorkoutGraphGroup.EXERCISE) {
            if (exercise == null) {
                // Returns before the DAO query, so workoutValues keeps the list from the previous
                // fetch.
                return Collections.emptyList();
            }
            exerciseId = exercise.getId();
        }
        GraphType graphType = GraphType.fromId(graphTypeId);
        List<WorkoutValue> values = new WorkoutTimeDao(appContext).getWorkoutValues(categoryId, exerciseId, startDate, endDate);
        // Stored before summing, so onWorkoutItemClickStatic can page through the single workouts
        // of a summed graph.
        workoutValues = values;
        List<GraphSeriesInput<WorkoutValue>> series = new ArrayList<>();
        series.add(new GraphSeriesInput<>(appContext.getString(graphType.getNameResId()),
                sumByInterval(values, graphType), createGraphStyle()));
        return series;
    }

    /**
     * Sums the workouts' values (or counts the workouts) per week, month or year; each sum is
     * dated by the first day of its interval. Per workout, the values stay as they are.
     */
    static List<WorkoutValue> sumByInterval(List<WorkoutValue> values, GraphType graphType) {
        if (graphType.getInterval() == WorkoutGraphInterval.WORKOUT) {
            // Returns the same list object, which the reference check in onWorkoutItemClickStatic
            // relies on.
            return values;
        }
        // LinkedHashMap keeps first-seen key order, so the sums come out in the order their
        // intervals first appear in the input.
        Map<String, Long> sums = new LinkedHashMap<>();
        for (WorkoutValue value : values) {
            Calendar date = DateUtils.parseIsoDate(value.getWorkoutDate());
            switch (graphType.getInterval()) {
                case WEEK:
                    // Days since the start of the week. The +7 keeps the dividend non-negative,
                    // since Java's % takes its sign. With Monday (2) as the first day, a Sunday
                    // (1) gives (1 - 2 + 7) % 7 = 6 and moves back six days, and a Wednesday (4)
                    // gives 2.
                    int daysIntoWeek = (date.get(Calendar.DAY_OF_WEEK) - DateUtils.getFirstDayOfWeek() + 7) % 7;
                    date.add(Calendar.DAY_OF_MONTH, -daysIntoWeek);
                    break;
                case MONTH:
                    date.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                default:
                    date.set(Calendar.DAY_OF_YEAR, 1);
                    break;
            }
            // The interval's start date as an ISO string; workouts with equal keys merge into one
            // sum.
            String key = DateUtils.formatIsoDate(date);
            // Count types add 1 per workout, so three workouts in a month give 3; time types add
            // each stored value.
            long add = graphType.getCountsWorkouts() ? 1 : value.getValue();
            Long sum = sums.get(key);
            sums.put(key, sum == null ? add : sum + add);
        }
        List<WorkoutValue> result = new ArrayList<>();
        for (Map.Entry<String, Long> entry : sums.entrySet()) {
            result.add(new WorkoutValue(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    @Override
    protected List<SimpleSpinnerItem> getSpinnerItems() {
        return new ArrayList<>(createGraphTypeItems(requireContext()));
    }

    @Override
    protected SpinnerAdapter createSpinnerAdapter() {
        return new WorkoutGraphTypeAdapter(requireContext(), createGraphTypeItems(requireContext()));
    }

    /** Plots workout counts as they are and times in minutes. */
    private static double plotValue(GraphType graphType, WorkoutValue value) {
        // Times are divided by 60 for minutes, so 2700 plots as 45.0.
        return graphType.getCountsWorkouts() ? value.getValue() : value.getValue() / 60.0;
    }

    @Override
    protected List<DataPoint> createPoints(int graphTypeId, List<WorkoutValue> inputItems) {
        GraphType graphType = GraphType.fromId(graphTypeId);
        List<DataPoint> points = new ArrayList<>();
        for (WorkoutValue value : inputItems) {
            // The x value is the parsed date's time in milliseconds.
            points.add(new DataPoint(DateUtils.parseIsoDate(value.getWorkoutDate()).getTimeInMillis(),
                    plotValue(graphType, value)));
        }
        return points;
    }

    /** The date and the value, e.g. "March 3 2026: 45:00" or "March 1 2026: 12 workouts". */
    @Override
    protected String getItemLabel(int graphTypeId, WorkoutValue item) {
        GraphType graphType = GraphType.fromId(graphTypeId);
        // The value is cast to int for both the workout-count string and DateUtils.formatDuration.
        String value = graphType.getCountsWorkouts()
                ? getString(R.string.welvabex_value_workouts, (int) item.getValue())
                : DateUtils.formatDuration((int) item.getValue());
        return DateUtils.formatCalendar(DateUtils.parseIsoDate(item.getWorkoutDate()), "MMMM d yyyy") + ": " + value;
    }

    /** The label (getItemLabel) already holds the value; there is no other detail to show. */
    @Override
    protected void bindSelectedItem(int graphTypeId, WorkoutValue item) {
    }

    @Override
    protected View.OnClickListener createItemClickListener(int graphTypeId, WorkoutValue item, List<WorkoutValue> listItems) {
        return new WorkoutValueClickListener(graphTypeId, listItems, this, item);
    }
}
