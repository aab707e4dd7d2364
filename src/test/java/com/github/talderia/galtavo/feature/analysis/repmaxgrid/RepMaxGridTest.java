/*
 * Checks the rep max grid tab of AnalysisActivity on four sets logged on one date: exercises 37
 * and 38, each at 1 and 3 reps. With the grid laid out at 320 by 400, the class comment's sizes
 * place each tap. x from 64 to 184 is the first column and 184 to 304 the second; y under 64 is
 * the header row, and each 48 px below it is one rep count. Filters and favourites are posted as
 * events on InstanceHolder, and openedRecord reads which cell opened the record history dialog.
 */
package com.github.talderia.galtavo.feature.analysis.repmaxgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.db.RepMaxGridFavouriteDao;
import app.db.TrainingLogDao;
import app.repmax.RepMaxFavouritesFragment;
import app.repmax.filter.RepMaxGridFilterDialog;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.analysis.AnalysisActivity;
import com.github.talderia.galtavo.model.RepMax;
import com.github.talderia.galtavo.model.RepMaxGridFavourite;
import com.github.talderia.galtavo.model.RepMaxGridFilterExercise;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.event.RepMaxFilterFavouriteSelectedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.InstanceHolder;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The rep max grid tab: one column per exercise and one row per rep count (48 px rows and 120 px
 * columns after 64 px headers at mdpi); taps open the exercise or a cell's record history, and a
 * filter or favourite narrows the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class RepMaxGridTest {

    /**
     * Application context, set in setUp and used by the DAOs and database queries.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // AsyncTask work runs inline, so the grid's loads only wait on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        log(37, 100, 1);
        log(37, 90, 3);
        log(38, 60, 1);
        log(38, 50, 3);
    }

    /**
     * Logs one set on the shared date; setUp uses it for two sets per exercise, with heavier
     * singles than triples.
     */
    private void log(long exerciseId, double kilograms, int reps) {
        TrainingLog log = new TrainingLog(exerciseId, 0, "2024-03-05");
        log.setMetricWeight(kilograms);
        log.setReps(reps);
        new TrainingLogDao(context).saveLog(log);
    }

    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Sent through dispatchTouchEvent, so the grid's own touch handling sees a complete tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Past the double-tap timeout, so the next tap is a single tap again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The exercise and rep count of the record history opened by the last cell tap. */
    private static String openedRecord(FragmentActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("personal_record_history_dialog_fragment");
        Bundle args = dialog.requireArguments();
        // Gives, for example, "37x3"; throws if no dialog with that tag has been shown.
        return args.getLong("exercise_id") + "x" + args.getInt("reps");
    }

    @Test
    public void showsBestWeightsPerRepCountAndNarrowsToFilterAndFavourite() {
        // The test expects columns in exercise name order, so the first column belongs to
        // whichever of 37 and 38 sorts first by name.
        long first = DatabaseUtils.longForQuery(DatabaseHelper.getInstance(context).getReadableDatabase(),
                "SELECT _id FROM exercise WHERE _id IN (37, 38) ORDER BY name LIMIT 1", null);
        long second = first == 37 ? 38 : 37;

        try (ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AnalysisActivity activity = controller.get();
            View grid = activity.findViewById(R.id.rep_max_grid_view);
            // Exact measure and layout give the grid the size the tap coordinates assume.
            grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 320, 400);

            // x 124 is in the first column (64 to 184) and y 32 is in the header, so this opens
            // the exercise screen for the first column.
            tap(grid, 124, 32);
            assertEquals(first, shadowOf(activity).getNextStartedActivity().getLongExtra("exercise_id", 0));
            // y 184 lies in 160 to 208, the third row, which the test expects to be rep count 3,
            // so rows count up from 1 even with no 2-rep set.
            tap(grid, 124, 184);
            assertEquals(first + "x3", openedRecord(activity));
            // x 244 is in the second column (184 to 304) and y 88 in the first row (64 to 112):
            // the second exercise at 1 rep.
            tap(grid, 244, 88);
            assertEquals(second + "x1", openedRecord(activity));

            RepMaxGridFilterExercise filterExercise = new RepMaxGridFilterExercise();
            filterExercise.setId(second);
            // Narrows the grid to the second exercise and 3 reps, so the first cell at 124, 88 is
            // now that pair.
            InstanceHolder.getInstance().post(new RepMaxGridFilterDialog.FilterEvent(new RepMaxGridFilterDialog.SelectedFilter(
                    Collections.singletonList(filterExercise), Collections.singletonList(new RepMax(3)), 0)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            tap(grid, 124, 88);
            assertEquals(second + "x3", openedRecord(activity));

            // The favourites hint follows the first filter, once
            AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
            // Confirming the hint records in AppSettings that it was shown.
            hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(AppSettings.isRepMaxGridFavouritesInfoShown());

            RepMaxGridFavourite favourite = new RepMaxGridFavourite();
            favourite.setExerciseIds(String.valueOf(first));
            favourite.setRepCounts("1");
            // A favourite of the first exercise at 1 rep replaces the filter, so the first cell is
            // that pair again at 1 rep.
            InstanceHolder.getInstance().post(new RepMaxFilterFavouriteSelectedEvent(favourite));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            tap(grid, 124, 88);
            assertEquals(first + "x1", openedRecord(activity));
        }
    }

    @Test
    public void tappingAnExerciseWhoseFilteredRepCountsAreAllEmptyDoesNotCrash() {
        // A 5-rep set for exercise 38 gives the filter a rep count that exists in the data.
        log(38, 40, 5);

        try (ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AnalysisActivity activity = controller.get();
            View grid = activity.findViewById(R.id.rep_max_grid_view);
            grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 320, 400);

            // Exercise 37 has no set of 5 reps, so its only cell in the filtered grid is empty
            RepMaxGridFilterExercise filterExercise = new RepMaxGridFilterExercise();
            filterExercise.setId(37);
            InstanceHolder.getInstance().post(new RepMaxGridFilterDialog.FilterEvent(new RepMaxGridFilterDialog.SelectedFilter(
                    Collections.singletonList(filterExercise), Collections.singletonList(new RepMax(5)), 0)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Tapping the header of the only column must not crash, and it starts no activity.
            tap(grid, 124, 32);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void aFavouriteAddedBeforeTheListHasLoadedIsSaved() {
        // A bare FragmentActivity hosts the dialog alone; showNow adds it at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RepMaxFavouritesFragment favourites = RepMaxFavouritesFragment.newInstance("37", "1");
        favourites.showNow(activity.getSupportFragmentManager(), "favourites");

        // The list load has not delivered its result yet
        favourites.requireView().findViewById(R.id.add_button).performClick();
        // Exactly one favourite is saved, even though the looper was never idled for the list
        // load.
        assertEquals(1, new RepMaxGridFavouriteDao(context).getAll().size());
    }
}
