/*
 * Shows statistics for one exercise over a chosen date range. The rows are built off the main
 * thread and handed back to the fragment as a list. loadData reads the spinners through
 * buildDateRange, cancels any earlier StatsLoadTask and starts a new one. The task queries
 * TrainingLogDao for each row the exercise's type calls for, formats the values with
 * StatsFormatter, and returns the list through a weakly held ResultCallback. onStatsLoaded then
 * gives every row a click listener, and tapping a row backed by a log or workout total opens
 * ExerciseDayDialog for that day. The exercise must be loaded in onCreate before any load or tap,
 * and a change to the estimated one-rep-max preference while the fragment is resumed reloads the
 * data.
 */
package com.github.talderia.galtavo.feature.exercise.stats;

import app.task.ResultCallback;
import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.estimate.EstimatedRecordCalculator;
import app.exercise.ExerciseDayDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.BaseWorkoutTotal;
import com.github.talderia.galtavo.model.BreakdownDateSpinnerItem;
import com.github.talderia.galtavo.model.CardioStatsValue;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.MaxWorkoutDistance;
import com.github.talderia.galtavo.model.MaxWorkoutDuration;
import com.github.talderia.galtavo.model.MaxWorkoutReps;
import com.github.talderia.galtavo.model.MaxWorkoutVolume;
import com.github.talderia.galtavo.model.MaxWorkoutWeight;
import com.github.talderia.galtavo.model.Pace;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.model.Speed;
import com.github.talderia.galtavo.model.TotalDistance;
import com.github.talderia.galtavo.model.TotalDuration;
import com.github.talderia.galtavo.model.TotalReps;
import com.github.talderia.galtavo.model.TotalSets;
import com.github.talderia.galtavo.model.TotalVolume;
import com.github.talderia.galtavo.model.TotalWeight;
import com.github.talderia.galtavo.model.TotalWorkouts;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.BaseFormatter;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.SetUtils;
import com.github.talderia.galtavo.util.TaskUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class ExerciseStatsFragment extends BaseExerciseStatsFragment {

    /**
     * Loaded once in onCreate. The task reads its id, type and weight unit, and showWorkoutDetail
     * passes its id to the dialog.
     */
    private Exercise exercise;

    /**
     * The most recently started load. Each call to loadData replaces it after handing the old one
     * to TaskUtils for cancelling, and onDestroy cancels it the same way.
     */
    private StatsLoadTask statsTask;

    /**
     * Held as a field because StatsLoadTask keeps it only through a WeakReference. This strong
     * reference ties the callback's lifetime to the fragment, so a result arriving after the
     * fragment is gone is dropped instead of delivered.
     */
    private ResultCallback<List<StatisticItem>> resultListener = new ResultCallback<List<StatisticItem>>() {
        @Override
        public void onResult(List<StatisticItem> result) {
            onStatsLoaded(result);
        }
    };

    /**
     * Registered in onResume and removed in onPause, so only a change made while the fragment is
     * resumed triggers reloadData. A change to any other key is ignored.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (key.equals("estimated_1rm_max_reps_to_include")) {
                reloadData();
            }
        }
    };

    /**
     * Turns the two spinner selections into start and end dates. The range item's id picks the
     * source: 4 runs from getStartDate to the current time, 5 uses customStart and customEnd, and
     * any other id takes both ends from the selected date spinner item. With no range item
     * selected it returns null, and loadData then starts no task.
     */
    private DateRange buildDateRange() {
        BreakdownDateSpinnerItem dateItem = (BreakdownDateSpinnerItem) dateSpinner.getSelectedItem();
        SimpleSpinnerItem rangeItem = (SimpleSpinnerItem) rangeSpinner.getSelectedItem();

        if (rangeItem != null) {
            Calendar startDate, endDate;

            switch (rangeItem.getId()) {
                case 4:
                    // From the first logged date until now
                    startDate = getStartDate();
                    endDate = Calendar.getInstance();
                    break;
                case 5:
                    // User-chosen range
                    startDate = customStart;
                    endDate = customEnd;
                    break;
                default:
                    // Only this branch reads the date spinner's item; ids 4 and 5 ignore it.
                    startDate = dateItem.getStartDate();
                    endDate = dateItem.getEndDate();
                    break;
            }

            return new DateRange(startDate, endDate);
        } else {
            return null;
        }
    }

    /**
     * Creates the fragment for one exercise. The id goes into the fragment arguments under
     * "exercise_id", which Android restores when it recreates the fragment.
     */
    public static ExerciseStatsFragment newInstance(long exerciseId) {
        ExerciseStatsFragment frag = new ExerciseStatsFragment();

        Bundle args = new Bundle();
        args.putLong("exercise_id", exerciseId);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Reached on the main thread from onPostExecute. Click listeners are attached here rather than
     * in the task because the static task has no reference to this fragment. The finished list
     * then goes to updateStatistics, and the content is shown.
     */
    private void onStatsLoaded(List<StatisticItem> items) {
        for (StatisticItem item : items) {
            item.listener = createClickListener(item);
        }
        updateStatistics(items);
        showContentAnimated();
    }

    /**
     * Rows without data do nothing when tapped, and that includes every total row and any row
     * whose query found nothing. A TrainingLog supplies its own date and a BaseWorkoutTotal its
     * workout date; data of any other type is ignored.
     */
    private void onStatsItemClicked(StatisticItem item) {
        if (item == null || item.data == null) {
            return;
        }

        if (item.data instanceof TrainingLog) {
            showWorkoutDetail(((TrainingLog) item.data).getDate());
        } else if (item.data instanceof BaseWorkoutTotal) {
            showWorkoutDetail(((BaseWorkoutTotal) item.data).getWorkoutDate());
        }
    }

    /**
     * A null or empty date shows nothing. Otherwise the dialog for that day and this exercise is
     * shown under a fixed tag.
     */
    private void showWorkoutDetail(String workoutDate) {
        if (TextUtils.isEmpty(workoutDate)) {
            return;
        }
        ExerciseDayDialog dialog = ExerciseDayDialog.newInstance(workoutDate, exercise.getId());
        FragmentUtils.showDialogFragment(getFragmentManager(), dialog, "workout_detail_dialog_fragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // exerciseId comes from the base class. The exercise must be set here before loadData or a
        // tap can reach exercise.getId().
        exercise = new ExerciseDao(getActivity()).getById(exerciseId);

        loadOnCreate = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelTask(statsTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. Both must use the same listener instance or the
        // unregister has no effect.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createContentView(inflater, container, savedInstanceState);

        // Selects position 4 of the range spinner before the view is returned, so buildDateRange
        // reads the item at that position until the user changes it.
        rangeSpinner.setSelection(4);

        return view;
    }

    @Override
    protected Set<String> getCheckedIds() {
        return SetUtils.setOf(new String[]{"training_log"});
    }

    @Override
    protected void loadData() {
        // Cancelling comes before the range is built, so a previous load is stopped even when no
        // range item is selected and no new task starts.
        TaskUtils.cancelTask(statsTask);

        DateRange dateRange = buildDateRange();
        if (dateRange == null) {
            return;
        }

        // The activity is passed only so the task can take its application context. The dates are
        // the same Calendar objects the range holds.
        statsTask = new StatsLoadTask(getActivity(), exercise, dateRange.getStartDate(), dateRange.getEndDate(), resultListener);
        statsTask.execute();
    }

    /**
     * Each listener captures its own row, so a tap passes exactly that row to onStatsItemClicked.
     */
    protected View.OnClickListener createClickListener(StatisticItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStatsItemClicked(item);
            }
        };
    }

    /**
     * Holds the two ends that buildDateRange chose; loadData unpacks them straight into the task's
     * constructor.
     */
    private static class DateRange {

        private final Calendar startDate;

        private final Calendar endDate;

        public DateRange(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public Calendar getEndDate() {
            return endDate;
        }

        public Calendar getStartDate() {
            return startDate;
        }
    }

    /**
     * Formatter for the values and dates shown in the stats list.
     */
    private static class StatsFormatter extends BaseFormatter {
        /**
         * setDecimalPlaces(0) is called once here, before this instance formats any row.
         */
        StatsFormatter(Context context) {
            super(context);
            setDecimalPlaces(0);
        }

        /**
         * Expects the ISO date string stored on a log or workout total, parses it, and renders it
         * as a short date.
         */
        CharSequence formatDate(String rawDate) {
            return DateUtils.formatShortDate(DateUtils.parseIsoDate(rawDate));
        }
    }

    /**
     * Builds the whole row list in doInBackground off the main thread and delivers it in
     * onPostExecute on the main thread. It keeps only the application context and a weak reference
     * to the callback, so a running task does not keep the activity or fragment reachable. Every
     * builder that reads a single record follows one pattern: a null record gives a zero value
     * with no date and no data.
     */
    private static class StatsLoadTask extends AsyncTask<Void, Void, List<StatisticItem>> {

        private final Context appContext;

        private final Exercise exercise;

        private final Calendar endDate;

        /**
         * Weak so the task does not keep the callback, and through it the fragment, reachable; the
         * fragment's resultListener field holds the strong reference.
         */
        private final WeakReference<ResultCallback<List<StatisticItem>>> listenerRef;

        /**
         * One formatter per task, shared by every row builder.
         */
        private final StatsFormatter formatter;

        private final TrainingLogDao database;

        private final Calendar startDate;

        public StatsLoadTask(Context context,
                             Exercise exercise,
                             Calendar startDate,
                             Calendar endDate,
                             ResultCallback<List<StatisticItem>> listener) {
            // With the application context, neither this field nor the formatter or DAO created
            // below holds the activity that was passed in.
            appContext = context.getApplicationContext();
            this.exercise = exercise;
            this.startDate = startDate;
            this.endDate = endDate;
            listenerRef = new WeakReference<>(listener);
            formatter = new StatsFormatter(context.getApplicationContext());
            database = new TrainingLogDao(appContext);
        }

        /**
         * The estimate comes from the log that findBestByReps returns for the range:
         * EstimatedRecordCalculator takes that log's metric weight and rep count. With no such log
         * the row shows zero in the exercise's weight unit and cannot be tapped.
         */
        private StatisticItem buildOneRepMaxRow() {
            TrainingLog log = database.findBestByReps(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_one_rep_max_title));
            if (log != null) {
                double oneRepMax = EstimatedRecordCalculator.estimateOneRepMax(log.getMetricWeight(), log.getReps());
                item.value = formatter.formatWeight(oneRepMax, exercise.getWeightUnit());
                item.date = formatter.formatDate(log.getDate());
                item.data = log;
            } else {
                item.value = formatter.formatWeight(0.0, exercise.getWeightUnit());
            }
            return item;
        }

        /**
         * Shows the distance in the unit stored with that record. With no record it shows zero
         * metres.
         */
        private StatisticItem buildLastDistanceRow() {
            CardioStatsValue last = database.cardioStatsByDistance(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_distance_title));
            if (last != null) {
                item.value = formatter.formatDistance(last.getDistance(), last.getDistanceUnit());
                item.date = formatter.formatDate(last.getDate());
                item.data = last;
            } else {
                item.value = formatter.formatDistance(0.0, DistanceUnit.METRES);
            }
            return item;
        }

        /**
         * Formats the record's duration in seconds. An empty range shows a zero duration.
         */
        private StatisticItem buildLastDurationRow() {
            CardioStatsValue last = database.cardioStatsByDuration(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_time_title));
            if (last != null) {
                item.value = formatter.formatDuration(last.getDurationSeconds());
                item.date = formatter.formatDate(last.getDate());
                item.data = last;
            } else {
                item.value = formatter.formatDuration(0);
            }
            return item;
        }

        /**
         * Reads the same cardioStatsByOneRepMax query as buildLastSpeedRow and converts the result
         * through toPace. The fallback is zero minutes per mile.
         */
        private StatisticItem buildLastPaceRow() {
            CardioStatsValue last = database.cardioStatsByOneRepMax(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_pace_title));
            if (last != null) {
                Pace pace = toPace(last);
                item.value = formatter.formatPace(pace);
                item.date = formatter.formatDate(last.getDate());
                item.data = last;
            } else {
                Pace pace = new Pace(0.0, Pace.PaceUnit.MINUTES_PER_MILE);
                item.value = formatter.formatPace(pace);
            }
            return item;
        }

        /**
         * Shows the rep count and date of the log that findTopLogByReps returns; a tap opens that
         * log's day.
         */
        private StatisticItem buildLastRepsRow() {
            TrainingLog last = database.findTopLogByReps(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_reps_title));
            if (last != null) {
                item.value = formatter.formatReps(last.getReps());
                item.date = formatter.formatDate(last.getDate());
                item.data = last;
            } else {
                item.value = formatter.formatReps(0);
            }
            return item;
        }

        /**
         * Builds the speed through toSpeed from the shared cardio query. With no record the row
         * shows zero miles per hour.
         */
        private StatisticItem buildLastSpeedRow() {
            CardioStatsValue last = database.cardioStatsByOneRepMax(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_speed_title));
            if (last != null) {
                Speed pace = toSpeed(last);
                item.value = formatter.formatSpeed(pace);
                item.date = formatter.formatDate(last.getDate());
                item.data = last;
            } else {
                Speed speed = new Speed(0.0, Speed.SpeedUnit.MILES_PER_HOUR);
                item.value = formatter.formatSpeed(speed);
            }
            return item;
        }

        /**
         * Volume is the log's metric weight times its reps. A 100 kg set of 5 reps gives 500,
         * which formatWeight then renders with the exercise's weight unit.
         */
        private StatisticItem buildLastVolumeRow() {
            TrainingLog last = database.findTopLogByVolume(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_last_volume_title));
            if (last != null) {
                double volume = last.getMetricWeight() * last.getReps();
                item.value = formatter.formatWeight(volume, exercise.getWeightUnit());
                item.date = formatter.formatDate(last.getDate());
                item.data = last;
            } else {
                item.value = formatter.formatWeight(0.0, exercise.getWeightUnit());
            }
            return item;
        }

        /**
         * Shows the metric weight of the log that findTopLogByWeight returns, formatted with the
         * exercise's weight unit.
         */
        private StatisticItem buildLastWeightRow() {
            // The query takes the least rep count: 1 when the exercise logs reps, else 0.
            int minReps = exercise.getExerciseType().has(ExerciseField.REPS) ? 1 : 0;
            TrainingLog top = database.findTopLogByWeight(exercise.getId(), startDate, endDate, minReps).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_max_weight_title));
            if (top != null) {
                item.value = formatter.formatWeight(top.getMetricWeight(), exercise.getWeightUnit());
                item.date = formatter.formatDate(top.getDate());
                item.data = top;
            } else {
                item.value = formatter.formatWeight(0.0, exercise.getWeightUnit());
            }
            return item;
        }

        /**
         * The display unit comes from mostUsedDistanceUnit, called with null start and end dates
         * rather than this task's range and with METRES as its last argument. The maximum arrives
         * in metres and formatDistanceMetres renders it in that unit.
         */
        private StatisticItem buildMaxDistanceRow() {
            MaxWorkoutDistance maxDistance = database.maxWorkoutDistance(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_max_distance_title));
            if (maxDistance != null) {
                DistanceUnit mostUsedUnit = database.mostUsedDistanceUnit(exercise.getId(), null, null, DistanceUnit.METRES);
                item.value = formatter.formatDistanceMetres(maxDistance.getMaxWorkoutDistanceMetres(), mostUsedUnit);
                item.date = formatter.formatDate(maxDistance.getWorkoutDate());
                item.data = maxDistance;
            } else {
                item.value = formatter.formatDistance(0.0, DistanceUnit.METRES);
            }
            return item;
        }

        /**
         * Same shape as the other workout maxima: the value comes from the query's seconds and the
         * date from its workout date. An empty range shows zero.
         */
        private StatisticItem buildMaxDurationRow() {
            MaxWorkoutDuration maxDuration = database.maxWorkoutDuration(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_max_time_title));
            if (maxDuration != null) {
                item.value = formatter.formatDuration(maxDuration.getMaxWorkoutDurationSeconds());
                item.date = formatter.formatDate(maxDuration.getWorkoutDate());
                item.data = maxDuration;
            } else {
                item.value = formatter.formatDuration(0);
            }
            return item;
        }

        /**
         * Shows the highest workout rep count the query returns, with that workout's date.
         */
        private StatisticItem buildMaxRepsRow() {
            MaxWorkoutReps maxReps = database.maxWorkoutReps(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_max_reps_title));
            if (maxReps != null) {
                item.value = formatter.formatReps(maxReps.getMaxWorkoutReps());
                item.date = formatter.formatDate(maxReps.getWorkoutDate());
                item.data = maxReps;
            } else {
                item.value = formatter.formatReps(0);
            }
            return item;
        }

        /**
         * The query already returns a metric volume, unlike buildLastVolumeRow, which multiplies
         * weight by reps itself.
         */
        private StatisticItem buildMaxVolumeRow() {
            MaxWorkoutVolume maxVolume = database.maxWorkoutVolume(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_last_max_volume_title));
            if (maxVolume != null) {
                item.value = formatter.formatWeight(maxVolume.getMaxWorkoutVolumeMetric(), exercise.getWeightUnit());
                item.date = formatter.formatDate(maxVolume.getWorkoutDate());
                item.data = maxVolume;
            } else {
                item.value = formatter.formatWeight(0.0, exercise.getWeightUnit());
            }
            return item;
        }

        /**
         * Added only for types that have weight but not reps.
         */
        private StatisticItem buildMaxWeightRow() {
            MaxWorkoutWeight maxWeight = database.maxWorkoutWeight(exercise.getId(), startDate, endDate).get();
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_personal_best_title));
            if (maxWeight != null) {
                item.value = formatter.formatWeight(maxWeight.getMaxWorkoutWeightMetric(), exercise.getWeightUnit());
                item.date = formatter.formatDate(maxWeight.getWorkoutDate());
                item.data = maxWeight;
            } else {
                item.value = formatter.formatWeight(0.0, exercise.getWeightUnit());
            }
            return item;
        }

        /**
         * Pace is derived from the speed that toSpeed builds, so the speed and pace rows share one
         * conversion of the stored value.
         */
        private Pace toPace(CardioStatsValue value) {
            return Pace.fromSpeed(toSpeed(value));
        }

        /**
         * The speed unit follows the record's distance unit through SpeedUnit.fromDistanceUnit,
         * and the stored number is passed to Speed.from unchanged.
         */
        private Speed toSpeed(CardioStatsValue value) {
            return Speed.from(value.getCardioStatsValue(), Speed.SpeedUnit.fromDistanceUnit(value.getDistanceUnit()));
        }

        private String getStringRes(int resId) {
            return appContext.getString(resId);
        }

        /**
         * Total rows carry no date or data, so they cannot be tapped. The total comes in metres
         * and is shown in the unit mostUsedDistanceUnit picks when called with null dates and
         * METRES as the fallback argument.
         */
        private StatisticItem buildTotalDistanceRow() {
            TotalDistance totalDistance = database.totalDistanceForCategory(exercise.getId(), startDate, endDate);
            DistanceUnit mostUsedUnit = database.mostUsedDistanceUnit(exercise.getId(), null, null, DistanceUnit.METRES);

            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_total_distance_title));
            item.value = formatter.formatDistanceMetres(totalDistance.getTotalDistanceMetres(), mostUsedUnit);
            return item;
        }

        /**
         * Total seconds for the range, rendered by formatDuration.
         */
        private StatisticItem buildTotalDurationRow() {
            TotalDuration totalDuration = database.totalDurationForCategory(exercise.getId(), startDate, endDate);
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_total_duration_title));
            item.value = formatter.formatDuration(totalDuration.getTotalDurationSeconds());
            return item;
        }

        private StatisticItem buildTotalRepsRow() {
            TotalReps totalReps = database.totalRepsForCategory(exercise.getId(), startDate, endDate);
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_total_reps_title));
            item.value = formatter.formatReps(totalReps.getTotalReps());
            return item;
        }

        /**
         * Added for every exercise type, like the workout count.
         */
        private StatisticItem buildTotalSetsRow() {
            TotalSets totalSets = database.totalSetsForExercise(exercise.getId(), startDate, endDate);
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_total_sets_title));
            item.value = formatter.formatSets(totalSets.getTotalSets());
            return item;
        }

        /**
         * Metric volume from the query, shown with the exercise's weight unit; added when
         * has(WEIGHT, REPS) holds.
         */
        private StatisticItem buildTotalVolumeRow() {
            TotalVolume totalVolume = database.totalVolumeForCategory(exercise.getId(), startDate, endDate);
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_total_volume_title));
            item.value = formatter.formatWeight(totalVolume.getTotalMetricVolume(), exercise.getWeightUnit());
            return item;
        }

        /**
         * Added only for types with weight but not reps.
         */
        private StatisticItem buildTotalWeightRow() {
            TotalWeight totalWeight = database.totalWeight(exercise.getId(), startDate, endDate);
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_total_weight_title));
            item.value = formatter.formatWeight(totalWeight.getTotalMetricWeight(), exercise.getWeightUnit());
            return item;
        }

        private StatisticItem buildTotalWorkoutsRow() {
            TotalWorkouts totalWorkouts = database.totalWorkoutsForCategory(exercise.getId(), startDate, endDate);
            StatisticItem item = new StatisticItem(getStringRes(R.string.stats_workouts_title));
            // The label names the unit, so the count stands alone.
            item.value = String.valueOf(totalWorkouts.getTotalWorkouts());
            return item;
        }

        /**
         * Runs off the main thread, so every DAO query in the row builders runs here. Rows are
         * added in a fixed order, totals first and then records, and each only when the exercise
         * type has the fields it needs. A type with weight and reps and no distance or time gives
         * 10 rows: the workouts, sets, reps and volume totals, then last weight, one-rep max, last
         * reps, max reps, last volume and max volume.
         */
        @Override
        protected List<StatisticItem> doInBackground(Void... params) {
            ExerciseType exerciseType = exercise.getExerciseType();
            List<StatisticItem> items = new ArrayList<>();

            // Totals

            items.add(buildTotalWorkoutsRow());
            items.add(buildTotalSetsRow());
            if (exerciseType.has(ExerciseField.REPS)) {
                items.add(buildTotalRepsRow());
            }
            if (exerciseType.has(ExerciseField.WEIGHT, ExerciseField.REPS)) {
                items.add(buildTotalVolumeRow());
            }
            if (exerciseType.has(ExerciseField.WEIGHT) && !exerciseType.has(ExerciseField.REPS)) {
                items.add(buildTotalWeightRow());
            }
            if (exerciseType.has(ExerciseField.DISTANCE)) {
                items.add(buildTotalDistanceRow());
            }
            if (exerciseType.has(ExerciseField.TIME)) {
                items.add(buildTotalDurationRow());
            }

            // Record rows follow the totals, in the order the list shows them.
            if (exerciseType.has(ExerciseField.WEIGHT)) {
                items.add(buildLastWeightRow());
            }
            if (exerciseType.has(ExerciseField.WEIGHT, ExerciseField.REPS)) {
                items.add(buildOneRepMaxRow());
            }
            if (exerciseType.has(ExerciseField.WEIGHT) && !exerciseType.has(ExerciseField.REPS)) {
                items.add(buildMaxWeightRow());
            }
            if (exerciseType.has(ExerciseField.REPS)) {
                items.add(buildLastRepsRow());
            }
            if (exerciseType.has(ExerciseField.REPS)) {
                items.add(buildMaxRepsRow());
            }
            if (exerciseType.has(ExerciseField.WEIGHT, ExerciseField.REPS)) {
                items.add(buildLastVolumeRow());
            }
            if (exerciseType.has(ExerciseField.WEIGHT, ExerciseField.REPS)) {
                items.add(buildMaxVolumeRow());
            }
            if (exerciseType.has(ExerciseField.DISTANCE)) {
                items.add(buildLastDistanceRow());
            }
            if (exerciseType.has(ExerciseField.DISTANCE)) {
                items.add(buildMaxDistanceRow());
            }
            if (exerciseType.has(ExerciseField.TIME)) {
                items.add(buildLastDurationRow());
            }
            if (exerciseType.has(ExerciseField.TIME)) {
                items.add(buildMaxDurationRow());
            }
            // Speed and pace need both distance and time, and both read the same cardio record.
            if (exerciseType.has(ExerciseField.DISTANCE, ExerciseField.TIME)) {
                items.add(buildLastSpeedRow());
            }
            if (exerciseType.has(ExerciseField.DISTANCE, ExerciseField.TIME)) {
                items.add(buildLastPaceRow());
            }

            return items;
        }

        /**
         * Runs on the main thread. If the callback has already been collected, the rows are
         * dropped and nothing is shown.
         */
        @Override
        protected void onPostExecute(List<StatisticItem> items) {
            ResultCallback<List<StatisticItem>> listener = listenerRef.get();
            if (listener != null) {
                listener.onResult(items);
            }
        }
    }
}
