/*
 * Checks the workout graph tab of the analysis screen against three seeded workouts of 60, 30 and
 * 90 minutes, all in one month. setUp resets the database, makes AsyncTask work run inline, and
 * saves each workout as a timed session plus a training log for exercise 37 on that date. Both
 * tests open AnalysisActivity, idle the main looper so loads are delivered, and pick the
 * WorkoutGraphFragment from the activity's fragments. The first test calls fetchSeries and
 * createPoints directly for three graph types, then saves a choice through the settings dialog.
 * The second test clicks a month point and reads the arguments of the dialog it opens.
 */
package app.welvabex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.db.TrainingLogDao;
import app.db.WorkoutTimeDao;
import app.store.DatabaseHelper;
import app.ui.GraphFragment;

import chart.line.DataPoint;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.analysis.AnalysisActivity;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.WorkoutValue;
import com.github.talderia.galtavo.util.AppSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;

import ui.binding.SpinnerFormBinding;

/**
 * The workout graph tab: workout times per workout, or summed per week or month, and the graph
 * settings it starts from.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutGraphTest {

    /**
     * Application context, set in setUp; the DAOs and fetchSeries all use it.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // Runs each AsyncTask's background work on the calling thread at once, so idling the main
        // looper is enough for the posted results to arrive.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The first seeded date is a Monday, so the first two workouts share a week and the third
        // falls two weeks later; all three are in the same month.
        workout("2024-03-04", 60);
        workout("2024-03-06", 30);
        workout("2024-03-20", 90);
    }

    private void workout(String date, int minutes) {
        // Every workout starts at 10:00 UTC and ends the given minutes later, so its duration in
        // seconds is minutes times 60; for example, 60 gives 3600.
        OffsetDateTime start = OffsetDateTime.parse(date + "T10:00:00Z").withOffsetSameInstant(ZoneOffset.UTC);
        new WorkoutTimeDao(context).saveWorkoutTime(date, start, start.plusMinutes(minutes));
        new TrainingLogDao(context).saveLog(new TrainingLog(37, 0, date));
    }

    /**
     * Collects getValue of the first series' items only; any further series are ignored.
     */
    private static List<Long> values(List<GraphFragment.GraphSeriesInput<WorkoutValue>> series) {
        List<Long> values = new ArrayList<>();
        for (WorkoutValue value : series.get(0).items) {
            values.add(value.getValue());
        }
        return values;
    }

    @Test
    public void plotsWorkoutTimesPerWorkoutWeekAndMonthAndAppliesSettings() {
        try (ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Stays null if no such fragment was added, in which case the first fetchSeries call
            // throws.
            WorkoutGraphFragment graph = null;
            for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof WorkoutGraphFragment) {
                    graph = (WorkoutGraphFragment) fragment;
                }
            }

            // Per workout, in date order, the values are durations in seconds: 3600, 1800 and
            // 5400.
            List<GraphFragment.GraphSeriesInput<WorkoutValue>> perWorkout =
                    graph.fetchSeries(context, GraphType.WORKOUT_TIME.getId(), null, null);
            assertEquals(List.of(3600L, 1800L, 5400L), values(perWorkout));
            // The second point's y is 30 for 1800 seconds, so workout times are plotted in
            // minutes.
            List<DataPoint> points = graph.createPoints(GraphType.WORKOUT_TIME.getId(), perWorkout.get(0).items);
            assertEquals(30, points.get(1).y, 0.001);
            // Workouts counted per week: 2 for the first week (the first two dates) and 1 for the
            // week of the third.
            assertEquals(List.of(2L, 1L), values(graph.fetchSeries(context, GraphType.WEEK_WORKOUTS.getId(), null, null)));
            // Summed per month: 3600 + 1800 + 5400 = 10800 seconds, a single month.
            assertEquals(List.of(10800L), values(graph.fetchSeries(context, GraphType.MONTH_TIME.getId(), null, null)));

            // Shown in the graph's child fragment manager; the looper is idled so its view exists
            // before it is bound.
            WorkoutGraphSettingsFragment settings = WorkoutGraphSettingsFragment.Companion.newInstance();
            settings.show(graph.getChildFragmentManager(), "settings");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            SpinnerFormBinding form = SpinnerFormBinding.bind(settings.requireView());
            // Spinner positions are given as enum ordinals, so this relies on both spinners
            // listing the values in declaration order.
            form.firstSpinner.setSelection(GraphType.YEAR_WORKOUTS.ordinal());
            form.secondSpinner.setSelection(WorkoutGraphTimePeriod.ALL.ordinal());
            // The third button saves; after idling, both choices are in AppSettings and the
            // graph's own category spinner has switched to the chosen type.
            form.thirdButton.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            assertEquals(GraphType.YEAR_WORKOUTS.getId(), AppSettings.getWorkoutGraphSettingsGraphType());
            assertEquals(WorkoutGraphTimePeriod.ALL.getValue(), AppSettings.getWorkoutGraphSettingsTimePeriod());
            assertEquals(GraphType.YEAR_WORKOUTS.getId(),
                    ((SimpleSpinnerItem) ((Spinner) graph.requireView().findViewById(R.id.detail_field_category_spinner))
                            .getSelectedItem()).getId());
        }
    }

    @Test
    public void aMonthPointPagesThroughTheWorkoutsFromTheFirstOfThatMonth() {
        try (ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            WorkoutGraphFragment graph = null;
            for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof WorkoutGraphFragment) {
                    graph = (WorkoutGraphFragment) fragment;
                }
            }

            List<WorkoutValue> months = graph.fetchSeries(context, GraphType.MONTH_TIME.getId(), null, null).get(0).items;
            // Clicking the single month point, with the whole month series passed in, opens a
            // pager dialog over the workouts of that month.
            WorkoutGraphFragment.onWorkoutItemClickStatic(GraphType.MONTH_TIME.getId(), months, graph, months.get(0), null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            // The dialog is added to the graph's parent fragment manager; its dates list every
            // workout of the month in order, and the selected date is the earliest of them.
            Bundle args = graph.getParentFragmentManager()
                    .findFragmentByTag("workout_detail_view_pager_dialog_fragment").requireArguments();
            assertEquals(List.of("2024-03-04", "2024-03-06", "2024-03-20"), args.getStringArrayList("dates"));
            assertEquals("2024-03-04", args.getString("selected_date"));
        }
    }
}
