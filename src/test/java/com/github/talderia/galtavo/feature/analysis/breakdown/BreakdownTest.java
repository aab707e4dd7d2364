/*
 * Checks the breakdown tab of AnalysisActivity and its settings dialog. Every logged set is 50 kg
 * by 10 reps. breakdown finds the BreakdownController after idling the main looper, and
 * openSettings clicks the settings button, idles, and looks the dialog up by tag in the tab's
 * child fragment manager. The first test checks the pie for sets logged today and 60 days ago,
 * then saves and resets settings. The second checks that with nothing saved the title names the
 * range the dialog preselects, and the third taps a pie whose slices were never set.
 */
package com.github.talderia.galtavo.feature.analysis.breakdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.db.TrainingLogDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.analysis.AnalysisActivity;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DateUtils;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The breakdown tab: sets per category over the chosen range, and its settings dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BreakdownTest {

    /**
     * Application context, set in setUp and used by the DAO and database queries.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // AsyncTask work runs inline, so the loaders' results only wait on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void log(long exerciseId, String date) {
        TrainingLog log = new TrainingLog(exerciseId, 0, date);
        log.setMetricWeight(50);
        log.setReps(10);
        new TrainingLogDao(context).saveLog(log);
    }

    /**
     * requireView throws if the fragment has no view yet, so callers idle first.
     */
    private static View find(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    /**
     * Idles first so the tabs are added and loaded; returns null if no breakdown tab is found.
     */
    private static BreakdownController breakdown(ActivityController<AnalysisActivity> controller) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BreakdownController) {
                return (BreakdownController) fragment;
            }
        }
        return null;
    }

    /**
     * The click only posts the dialog, so the looper is idled before the tag lookup, which returns
     * null if nothing was shown.
     */
    private static DialogFragment openSettings(BreakdownController breakdown) {
        find(breakdown, R.id.breakdown_settings).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return (DialogFragment) breakdown.getChildFragmentManager().findFragmentByTag("breakdown_settings");
    }

    @Test
    public void showsSetsPerCategoryInRangeAndAppliesSettings() {
        // Lowest exercise id whose category differs from exercise 37's, so today's sets fall into
        // two categories.
        long otherExercise = DatabaseUtils.longForQuery(DatabaseHelper.getInstance(context).getReadableDatabase(),
                "SELECT MIN(_id) FROM exercise WHERE category_id != (SELECT category_id FROM exercise WHERE _id = 37)", null);
        String today = DateUtils.todayDateString();
        // Today: two sets of exercise 37 and one of the other exercise, which gives 2 slices
        // totalling 3 sets.
        log(37, today);
        log(37, today);
        log(otherExercise, today);
        // Outside the default range of the last 7 days
        log(37, DateUtils.formatIsoDate(DateUtils.offsetCalendar(Calendar.getInstance(), Calendar.DAY_OF_MONTH, -60)));

        try (ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup()) {
            BreakdownController breakdown = breakdown(controller);
            PieGraphView pie = (PieGraphView) find(breakdown, R.id.breakdown_pie_graph);
            // The 60-day-old set is outside the range, so the total is 3, not 4.
            assertEquals(2, pie.getSlices().size());
            assertEquals(3f, pie.getTotalValue(), 0f);
            assertTrue(((TextView) find(breakdown, R.id.breakdown_totals)).getText().toString().contains("Sets: 3"));
            // The category selector is hidden while sets are broken down per category.
            assertEquals(View.GONE, find(breakdown, R.id.breakdown_category).getVisibility());

            // Settings: reps per exercise of one category over the last year
            DialogFragment settings = openSettings(breakdown);
            ((Spinner) find(settings, R.id.select_breakdown_type)).setSelection(5);
            ((Spinner) find(settings, R.id.select_range)).setSelection(4);
            // Saving stores the spinner positions as they are: type 5 and range 4, read back with
            // -1 as the default so a missing value fails.
            find(settings, R.id.button_save).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            assertEquals(5, AppSettings.getAnalysisBreakdownType(-1));
            assertEquals(4, AppSettings.getAnalysisTimePeriod(-1));
            // With a per-exercise breakdown the category selector is shown, and the title names
            // the measure and the range.
            assertEquals(View.VISIBLE, find(breakdown, R.id.breakdown_category).getVisibility());
            assertEquals("Reps, Last year", ((TextView) find(breakdown, R.id.breakdown_title)).getText().toString());

            // Reset goes back to sets per category over 30 days
            settings = openSettings(breakdown);
            // Reset stores type 0 again, and the reload must still reach the pie.
            find(settings, R.id.button_reset).performClick();
            // The loader holds its callback weakly: a collection now must not lose the result
            System.gc();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(0, AppSettings.getAnalysisBreakdownType(-1));
            // Back to sets per category: today's three sets in 2 categories.
            assertEquals(2, pie.getSlices().size());
        }
    }

    @Test
    public void withNothingSavedTheScreenShowsTheRangeItsSettingsDialogShows() {
        // No set is logged and no setting saved, so title and dialog must agree on the same
        // default range.
        try (ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup()) {
            BreakdownController breakdown = breakdown(controller);
            Spinner range = (Spinner) find(openSettings(breakdown), R.id.select_range);
            assertEquals("Sets, " + ((SimpleSpinnerItem) range.getSelectedItem()).getName(),
                    ((TextView) find(breakdown, R.id.breakdown_title)).getText().toString());
        }
    }

    @Test
    public void aTapBeforeTheSlicesArriveSelectsNothing() {
        // Built on its own with no attributes; its slices are never set.
        PieGraphView pie = new PieGraphView(context, null);
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap; with no slices it must
        // neither throw nor create any.
        pie.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pie.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(pie.getSlices());
    }
}
