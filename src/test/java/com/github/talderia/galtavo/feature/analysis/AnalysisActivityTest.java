/*
 * Checks AnalysisActivity with one logged set of 60 kg by 8 reps for exercise 37. Its ViewPager
 * has five pages whose fragments all reach the resumed state. The full-screen menu item hides the
 * action bar and tabs and sets the full-screen window flag, and that state outlives recreation.
 * setUp resets the database and runs AsyncTask work inline, and each test builds the activity
 * through a controller that is closed when the test ends.
 */
package com.github.talderia.galtavo.feature.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.db.TrainingLogDao;
import app.exercise.graph.ExerciseGraphFragment;
import app.goal.ui.ExerciseGoalsFragment;
import app.store.DatabaseHelper;
import app.welvabex.WorkoutGraphFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.analysis.breakdown.BreakdownController;
import com.github.talderia.galtavo.feature.analysis.repmaxgrid.RepMaxGridFragment;
import com.github.talderia.galtavo.model.TrainingLog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The analysis screen: its five tabs load from the logged sets, and full screen is left by Back.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisActivityTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // Background work runs at once on the calling thread, so only the main looper needs
        // idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TrainingLog log = new TrainingLog(37, 0, "2024-03-05");
        log.setMetricWeight(60);
        log.setReps(8);
        new TrainingLogDao(context).saveLog(log);
    }

    @Test
    public void showsFiveTabsThatEachLoad() {
        try (ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup()) {
            // Idled so the tabs' loads, posted to the main looper, complete before the fragments
            // are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AnalysisActivity activity = controller.get();
            PagerAdapter adapter = ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();

            // Only the first and last titles are checked: WORKOUTS at position 0 and REP MAX GRID
            // at position 4.
            assertEquals(5, adapter.getCount());
            assertEquals("WORKOUTS", adapter.getPageTitle(0).toString());
            assertEquals("REP MAX GRID", adapter.getPageTitle(4).toString());
            Set<Class<?>> tabs = new HashSet<>();
            // Every fragment in the activity's manager must be resumed. The class set must equal
            // the five tab classes exactly, so any other fragment class fails; the page count
            // itself is checked through the adapter.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                assertTrue(fragment.isResumed());
                tabs.add(fragment.getClass());
            }
            assertEquals(Set.of(WorkoutGraphFragment.class, BreakdownController.class, ExerciseGraphFragment.class,
                    ExerciseGoalsFragment.class, RepMaxGridFragment.class), tabs);
        }
    }

    @Test
    public void fullScreenHidesBarAndTabsUntilBackAndSurvivesRecreation() {
        try (ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup()) {
            AnalysisActivity activity = controller.get();
            // clickMenuItem returns true when the activity handled the item.
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_set_full_screen));

            assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
            assertFalse(activity.getActionBar().isShowing());
            // FLAG_FULLSCREEN is tested as a bit among the window flags.
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

            // recreate destroys the old instance, so activity is taken from the controller again;
            // the tabs stay hidden, so full screen is restored on the new instance.
            activity = controller.recreate().get();
            assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());

            // The first Back only leaves full screen: tabs and bar come back and the activity
            // keeps running.
            activity.onBackPressed();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
            assertTrue(activity.getActionBar().isShowing());
            assertFalse(activity.isFinishing());

            // Once out of full screen, Back finishes the activity as usual.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }
}
