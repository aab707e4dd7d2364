/*
 * Checks the statistics page of the exercise overview screen for a bench-press exercise with three
 * sets logged on two days. Each test opens the overview activity for the exercise held in bench
 * and finds its ExerciseStatsFragment. It then reads the visible statistic cells into a
 * label-to-value map. Hidden rows and cells are skipped, so only stats on screen are compared.
 * Tests cover all-time totals, stepping a workouts range, opening a workout from a stat, and
 * cardio speed and pace.
 */
package com.github.talderia.galtavo.feature.exercise.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.overview.ExerciseOverviewActivity;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.IntentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExerciseStatsTest {

    private Context context;
    /**
     * Id of the exercise whose page openStatsPage opens; the cardio test replaces it with the
     * run's id.
     */
    private long bench;

    @Before
    public void setUp() {
        // AsyncTask work runs inline, so the page's data loads finish while the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        Exercise exercise = new Exercise();
        exercise.setName("Bench press");
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        bench = new ExerciseDao(context).saveExercise(exercise).getItem().getId();
        // Two workouts: a first day with 100 × 5, and a later day with 80 × 8 and 110 × 3.
        log("2024-03-01", 100, 5);
        log("2024-03-05", 80, 8);
        log("2024-03-05", 110, 3);
    }

    @Test
    public void statsPageShowsAllTimeTotalsAndBests() {
        View page = openStatsPage().getView();
        Map<String, String> stats = stats(page);

        // Two distinct days give 2 workouts; there are 3 sets and 5 + 8 + 3 = 16 reps; the
        // heaviest set is 110 and the most reps in one set is 8.
        assertEquals("2", number(stats.get("Workouts")));
        assertEquals("3", number(stats.get("Total sets")));
        assertEquals("16", number(stats.get("Total reps")));
        assertEquals("110", number(stats.get("Max weight")));
        assertEquals("116", number(stats.get("Best est. 1RM"))); // 110 kg x 3
        assertEquals("8", number(stats.get("Max reps (set)")));
    }

    @Test
    public void workoutsRangeStartsAtTheNewestWorkoutAndStepsEarlier() {
        View page = openStatsPage().getView();
        // Range position 0 is the workouts range; it starts on the later day, which holds 2 sets.
        this.<Spinner>view(page, R.id.stats_spinner_range).setSelection(0);
        idle();
        assertEquals("2", number(stats(page).get("Total sets")));

        // Stepping earlier reaches the first day, with its single 100 × 5 set.
        view(page, R.id.btn_navigation_earlier).performClick();
        idle();
        assertEquals("1", number(stats(page).get("Total sets")));
        assertEquals("100", number(stats(page).get("Max weight")));
    }

    @Test
    public void tappingAStatWithItsSetOpensThatWorkoutDay() {
        Fragment fragment = openStatsPage();
        StatisticView maxWeight = statisticView(fragment.getView(), "Max weight");
        // A visible hint marks a stat that has a set behind it and can be tapped.
        assertFalse(maxWeight.findViewById(R.id.statistic_hint).getVisibility() == View.GONE);

        maxWeight.performClick();
        idle();
        // The max-weight stat comes from the 110 × 3 set, so the dialog gets that set's day and
        // the exercise id as arguments.
        Fragment dialog = fragment.getParentFragmentManager().findFragmentByTag("workout_detail_dialog_fragment");
        assertNotNull(dialog);
        assertEquals("2024-03-05", dialog.getArguments().getString("date"));
        assertEquals(bench, dialog.getArguments().getLong("exercise_id"));
    }

    @Test
    public void cardioStatsShowTheFastestSetsSpeedAndPace() {
        Exercise run = new Exercise();
        run.setName("Running (Outdoor)");
        run.setCategoryId(1);
        run.setExerciseTypeId(ExerciseType.DISTANCE_AND_TIME.getId());
        // Reassigning bench makes openStatsPage open the run instead of the bench press.
        bench = new ExerciseDao(context).saveExercise(run).getItem().getId();
        TrainingLog log = new TrainingLog(bench, ExerciseType.DISTANCE_AND_TIME.getId(), "2024-03-01");
        log.setDistance(5);
        log.setDistanceUnitId(DistanceUnit.KILOMETRES.getId());
        log.setDurationSeconds(1500);
        new TrainingLogDao(context).saveLog(log);

        Map<String, String> stats = stats(openStatsPage().getView());
        // 5 km in 1500 s is 5 / (1500 / 3600) = 12 km/h, and 1500 / 5 = 300 s per km, shown as
        // 5:00; both values are compared whole, unit included.
        assertEquals("12 km/h", stats.get("Best speed"));
        assertEquals("5:00 /km", stats.get("Best pace"));
    }

    private void log(String date, double kg, int reps) {
        TrainingLog log = new TrainingLog(bench, ExerciseType.WEIGHT_AND_REPS.getId(), date);
        log.setMetricWeight(kg);
        log.setReps(reps);
        new TrainingLogDao(context).saveLog(log);
    }

    /**
     * Builds the overview activity for bench and idles so its pages and data load. It returns the
     * first ExerciseStatsFragment among the activity's fragments and fails the test if none is
     * attached.
     */
    private Fragment openStatsPage() {
        ExerciseOverviewActivity activity = Robolectric.buildActivity(ExerciseOverviewActivity.class,
                IntentFactory.createExerciseOverviewIntent(context, bench)).setup().get();
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExerciseStatsFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no statistics page");
    }

    private static Map<String, String> stats(View page) {
        Map<String, String> stats = new HashMap<>();
        ViewGroup rows = page.findViewById(R.id.stats_wrapper_layout);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            // The loop condition is false at once for a row that isn't visible, so all its cells
            // are skipped.
            for (int c = 0; row.getVisibility() == View.VISIBLE && c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                if (cell.getVisibility() == View.VISIBLE) {
                    // If a label appears twice, the later cell's value wins.
                    stats.put(text(cell, R.id.statistic_label), text(cell, R.id.statistic_value));
                }
            }
        }
        return stats;
    }

    /**
     * Same walk as stats, but returns the first visible cell carrying the label, cast to
     * StatisticView.
     */
    private static StatisticView statisticView(View page, String label) {
        ViewGroup rows = page.findViewById(R.id.stats_wrapper_layout);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; row.getVisibility() == View.VISIBLE && c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                if (cell.getVisibility() == View.VISIBLE && label.equals(text(cell, R.id.statistic_label))) {
                    return (StatisticView) cell;
                }
            }
        }
        throw new AssertionError("no statistic " + label);
    }

    /** The number in front of a value's unit, e.g. "110" of "110 kg". */
    private static String number(String value) {
        assertNotNull(value);
        // A value with no space comes back whole.
        return value.split(" ")[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(View parent, int id) {
        // Unchecked cast: a wrong type fails with ClassCastException only where the result is
        // used.
        return (T) parent.findViewById(id);
    }

    private static void idle() {
        // 200ms of paused-looper time also lets UI work posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
