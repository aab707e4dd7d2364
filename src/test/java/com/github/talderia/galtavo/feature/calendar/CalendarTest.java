/*
 * Drives CalendarActivity as the app opens it, through createIntent with one of the
 * CalendarOptions modes. Each test runs over a reset database that seed fills with three training
 * logs and a fixed current date. open builds and resumes the activity, takes the fragment in the
 * container and waits for its loaders. Tests then click views, tap days through tapDay, and read
 * the count text, fragments found by tag, toasts, menus, and the intents the activity starts or
 * returns. Because loaders work on a real background thread, load alternates short sleeps with
 * idling the main looper, and close tears down the last opened activity after each test.
 */
package com.github.talderia.galtavo.feature.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import app.calendar.workoutlist.CalendarWorkoutListFragment;
import app.calendar.workoutlist.WorkoutListAdapter;
import app.category.view.CategoryRowView;
import app.data.CalendarDay;
import app.db.TrainingLogDao;
import app.exercise.WorkoutDetailDialog;
import app.exercise.goal.ExerciseGoal;
import app.store.DatabaseHelper;
import app.ui.move.MoveLogsFragment;
import app.zenrifen.CopyWorkoutDialogFragment;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.calendar.calendarview.CalendarAdapter;
import com.github.talderia.galtavo.feature.calendar.calendarview.CalendarView;
import com.github.talderia.galtavo.feature.calendar.calendarview.MonthView;
import com.github.talderia.galtavo.feature.home.MainActivity;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.event.TrainingLogsCopiedEvent;
import com.github.talderia.galtavo.model.event.TrainingLogsMovedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.InstanceHolder;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import workoutlist.CalendarHistoryDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The calendar as the app opens it: month dots, the previous-workout button, category and exercise
 * filters, the list and the history dialog, the workout pager, and the copy, move and select modes. Seeded: 5 March shoulders and chest,
 * 7 March shoulders; the current day is 10 March.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private Context context;
    /**
     * Ids of the lowest-id exercise in categories 1 and 4, looked up in seed; shoulders gets two
     * logged days and chest one.
     */
    private long shoulders;
    private long chest;
    /**
     * Set by open; the last activity opened is the one close tears down.
     */
    private CalendarActivity activity;
    private ActivityController<CalendarActivity> controller;

    @Before
    public void seed() {
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // AsyncTask work runs inline on the calling thread, unlike the loaders, which still need
        // load.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppSettings.setCalendarInitialLoad(false);
        // Fixes today as 10 March 2024, after both seeded workout days; the previous-workout test
        // relies on this.
        App.setCurrentDate("2024-03-10");
        shoulders = exerciseIn(1);
        chest = exerciseIn(4);
        // 5 March gets logs from two categories and 7 March one, giving two workout days with
        // three logs.
        log(shoulders, "2024-03-05");
        log(chest, "2024-03-05");
        log(shoulders, "2024-03-07");
    }

    /**
     * A calendar left started stays on the bus, and later tests' events would start its loaders.
     */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private long exerciseIn(long categoryId) {
        // longForQuery returns the first column of the first row and throws when there is no row,
        // so seed fails for a category without exercises.
        return DatabaseUtils.longForQuery(DatabaseHelper.getInstance(context).getReadableDatabase(),
                "SELECT _id FROM exercise WHERE category_id = ? ORDER BY _id LIMIT 1",
                new String[]{String.valueOf(categoryId)});
    }

    private void log(long exerciseId, String date) {
        TrainingLog log = new TrainingLog(exerciseId, 0, date);
        // Every seeded log has weight 50 and 5 reps.
        log.setMetricWeight(50);
        log.setReps(5);
        new TrainingLogDao(context).saveLog(log);
    }

    private CalendarFragment open(CalendarActivity.CalendarOptions options) {
        // setup runs the activity through create, start and resume. The fragment in the container
        // must be a CalendarFragment, and load waits for its loads to be delivered before the test
        // reads any view.
        controller = Robolectric.buildActivity(CalendarActivity.class,
                CalendarActivity.createIntent(context, options)).setup();
        activity = controller.get();
        CalendarFragment month = (CalendarFragment) shown();
        load(month);
        return month;
    }

    private Fragment shown() {
        // Idling first lets pending fragment transactions commit; otherwise findFragmentById could
        // still return the earlier fragment or null.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The loaders run on a real background thread and deliver on the main looper.
     */
    private static void load(Fragment fragment) {
        LoaderManager loaders = LoaderManager.getInstance(fragment);
        idle();
        // Runs at most 500 rounds of a 10 ms park, about five seconds plus looper time. It stops
        // as soon as no loader is running and does not fail on timeout, which leaves any failure
        // to the assertions that follow.
        for (int i = 0; i < 500 && loaders.hasRunningLoaders(); i++) {
            LockSupport.parkNanos(10_000_000L);
            idle();
        }
    }

    private static void idle() {
        // idleFor advances the paused looper's clock by 100 ms and runs every task due in that
        // window, so messages posted with short delays are delivered too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.count_text_view)).getText().toString();
    }

    private void tapDay(int day) {
        ((CalendarView) activity.findViewById(R.id.calendar_view)).setSelectedDay(new CalendarDay(day, 2, 2024), true);
        idle();
    }

    private CategoryRowView categoryRow(long categoryId) {
        ViewGroup container = activity.findViewById(R.id.category_container);
        // Scans the category rows by id; a missing row fails the test with an AssertionError
        // instead of returning null.
        for (int i = 0; i < container.getChildCount(); i++) {
            CategoryRowView row = (CategoryRowView) container.getChildAt(i);
            if (row.getCategory().getId() == categoryId) {
                return row;
            }
        }
        throw new AssertionError("no row for category " + categoryId);
    }

    @Test
    public void monthShowsADotPerCategoryOfEachWorkoutDay() {
        open(CalendarActivity.CalendarOptions.NONE);
        // There are three logs but only two days, because the count is of workout days, not logs.
        assertEquals("2 workouts", count());

        CalendarView calendar = activity.findViewById(R.id.calendar_view);
        CalendarAdapter adapter = (CalendarAdapter) calendar.getAdapter();
        int march = 0;
        // The adapter holds several months, so the index of March 2024 is found by scanning.
        while (!(adapter.getMonths().get(march).getMonth() == 2 && adapter.getMonths().get(march).getYear() == 2024)) {
            march++;
        }
        MonthView view = (MonthView) adapter.getView(march, null, calendar);
        // The view is laid out 700 px wide at its own measured height, so it draws as it would on
        // screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 700, view.getMeasuredHeight());
        final Set<Integer> colours = new HashSet<>();
        // The Canvas subclass records the paint colour of each circle instead of drawing it; both
        // category colours must appear among the dots.
        view.draw(new Canvas(Bitmap.createBitmap(700, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        assertTrue(colours.contains(activity.getCategoryColours().get(1L)));
        assertTrue(colours.contains(activity.getCategoryColours().get(4L)));
    }

    @Test
    public void previousButtonStepsBackThroughWorkoutDaysThenSaysNoMore() {
        // Today is 10 March. The first click steps to 7 March and the second to 5 March, with no
        // toast. The third click finds no earlier workout and shows the toast.
        open(CalendarActivity.CalendarOptions.NONE);
        View previous = activity.findViewById(R.id.previous_workout_view);
        previous.performClick();
        previous.performClick();
        idle();
        assertNull(ShadowToast.getLatestToast());

        previous.performClick();
        idle();
        assertEquals("No further workout", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryFilterMatchesAnyThenAll() {
        // With both categories selected and the default match-any rule, 5 March (both) and 7 March
        // (shoulders) count, giving 2. Switching to match-all keeps only days that have every
        // selected category, so only 5 March remains, giving 1.
        open(CalendarActivity.CalendarOptions.NONE);
        categoryRow(1).findViewById(R.id.row).performClick();
        categoryRow(4).findViewById(R.id.row).performClick();
        assertEquals("2 workouts", count());

        activity.findViewById(R.id.category_filter_title).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is invoked directly with the match_all item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.match_all));
        assertTrue(AppSettings.isCalendarCategoryFilterMatchAll());
        assertEquals("1 workout", count());
    }

    @Test
    public void exerciseFilterKeepsItsDaysAndPinsItsCategory() {
        CalendarFragment month = open(CalendarActivity.CalendarOptions.NONE);
        // A goal whose exercise carries only the chest id and category 4 is enough for
        // onFilterApplied. Only 5 March has a chest log, so one workout remains. The exercise's
        // category 4 is placed in the category filter, and category 1 is not.
        Exercise exercise = new Exercise();
        exercise.setId(chest);
        exercise.setCategoryId(4);
        ExerciseGoal goal = new ExerciseGoal();
        goal.setExercise(exercise);

        activity.onFilterApplied(goal);
        // Applying the filter loads again, so the month fragment is waited on a second time.
        load(month);

        assertEquals("1 workout", count());
        assertTrue(activity.getCategoryFilter().contains(4));
        assertFalse(activity.getCategoryFilter().contains(1));
    }

    @Test
    public void listShowsWorkoutDaysNewestFirst() {
        open(CalendarActivity.CalendarOptions.NONE);
        activity.findViewById(R.id.calendar_history_view).performClick();
        CalendarWorkoutListFragment list = (CalendarWorkoutListFragment) shown();
        load(list);

        ListView listView = list.getListView();
        // Header and footer rows are subtracted so that only the two workout days are counted.
        assertEquals(2, listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount());
        // Position 1 is read as the first day row and must be 7 March, the newer of the two days;
        // its row shows only Shoulders.
        CalendarWorkoutListFragment.WorkoutDay first = (CalendarWorkoutListFragment.WorkoutDay) listView.getItemAtPosition(1);
        assertEquals("2024-03-07", first.getDate());
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Shoulders", ((TextView) row.findViewById(R.id.workout_day_categories_text)).getText().toString());
    }

    @Test
    public void listMenuTogglesTheListsCategoryDots() {
        open(CalendarActivity.CalendarOptions.NONE);
        activity.findViewById(R.id.calendar_history_view).performClick();
        load(shown());
        Menu menu = shadowOf(activity).getOptionsMenu();
        // menu_item_1 is the list's category-dots toggle and starts checked; clicking it stores
        // false in the settings and unchecks the item.
        MenuItem dots = menu.findItem(R.id.menu_item_1);
        assertTrue(dots.isChecked());

        shadowOf(activity).clickMenuItem(R.id.menu_item_1);

        assertFalse(AppSettings.isCalendarHistoryCategoryDotsVisible());
        assertFalse(dots.isChecked());
    }

    @Test
    public void workoutCountOpensTheHistoryListInADialog() {
        open(CalendarActivity.CalendarOptions.NONE);
        // Tapping the workout count opens CalendarHistoryDialog. The dialog hosts the list in its
        // own child fragment manager, so the list is found there and its loaders are waited on.
        activity.findViewById(R.id.count_text_view).performClick();
        idle();
        CalendarHistoryDialog dialog = (CalendarHistoryDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("calendar_history_dialog_fragment");
        CalendarWorkoutListFragment list = (CalendarWorkoutListFragment) dialog.getChildFragmentManager()
                .findFragmentById(R.id.calendar_history_container);
        load(list);

        assertEquals(2, ((WorkoutListAdapter) list.getListAdapter()).getCount());
    }

    @Test
    public void tappedDayOpensTheWorkoutPagerAtThatDay() {
        open(CalendarActivity.CalendarOptions.NONE);
        // 6 March has no workout, yet the pager opens at it. Its dates list holds both workout
        // days and the tapped day, in date order.
        tapDay(6);

        WorkoutDetailDialog pager = (WorkoutDetailDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("workout_detail_view_pager_dialog_fragment");
        assertEquals("2024-03-06", pager.requireArguments().getString("selected_date"));
        assertEquals(Arrays.asList("2024-03-05", "2024-03-06", "2024-03-07"),
                pager.requireArguments().getStringArrayList("dates"));
    }

    @Test
    public void copyAndMoveTheCurrentWorkoutToATappedDay() {
        // Today is moved to 5 March so the current workout is the seeded one. The tap on 12 March
        // opens the copy dialog with both dates.
        App.setCurrentDate("2024-03-05");
        open(CalendarActivity.CalendarOptions.COPY_CURRENT_WORKOUT);
        tapDay(12);
        CopyWorkoutDialogFragment copy = (CopyWorkoutDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("abs_training_log_selection_dialog_fragment");
        assertEquals("2024-03-05", copy.requireArguments().getString("date_to_copy_from"));
        assertEquals("2024-03-12", copy.requireArguments().getString("date_to_copy_to"));
        // The event is posted on the shared bus as if the copy had finished; the activity then
        // starts MainActivity on the target day.
        InstanceHolder.getInstance().post(new TrainingLogsCopiedEvent("2024-03-05", "2024-03-12"));
        assertOpensDay("2024-03-12");

        // A second activity is opened in move mode and uses the same dialog tag. The 14 March tap,
        // followed by the moved event, opens MainActivity on 14 March.
        open(CalendarActivity.CalendarOptions.MOVE_CURRENT_WORKOUT);
        tapDay(14);
        MoveLogsFragment move = (MoveLogsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("abs_training_log_selection_dialog_fragment");
        assertEquals("2024-03-14", move.requireArguments().getString("date_to_move_to"));
        InstanceHolder.getInstance().post(new TrainingLogsMovedEvent("2024-03-05", "2024-03-14"));
        assertOpensDay("2024-03-14");
    }

    private void assertOpensDay(String date) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // activity started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(date, next.getStringExtra("date"));
    }

    @Test
    public void selectModeReturnsTheChosenDate() {
        // In select mode, tapping 7 March opens the pager. Its primary button finishes the
        // activity with RESULT_OK and the chosen date in selected_workout_date.
        open(CalendarActivity.CalendarOptions.SELECT_WORKOUT);
        tapDay(7);
        WorkoutDetailDialog dialog = (WorkoutDetailDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("workout_detail_view_pager_dialog_fragment");
        dialog.requireView().findViewById(R.id.workout_detail_primary_button).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2024-03-07", shadowOf(activity).getResultIntent().getStringExtra("selected_workout_date"));
    }
}
