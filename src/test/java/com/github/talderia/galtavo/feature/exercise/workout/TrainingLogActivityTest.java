/*
 * Drives the exercise training-log screen against a freshly reset database. It covers adding,
 * editing and deleting sets through the form, auto-jumping within a workout group, the history and
 * graph pages of its ViewPager, the details dialog's weight step and the exercise drawer. The
 * current date is pinned to DAY, so the DAO queries for DAY read what the screen saved. Each test
 * seeds exercises and sets through the DAOs and opens the activity for one exercise. It then acts
 * on real views and idles the paused main looper before asserting.
 */
package com.github.talderia.galtavo.feature.exercise.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.db.ExerciseDao;
import app.db.WorkoutGroupDao;
import app.db.TrainingLogDao;
import app.exercise.dialog.ExerciseProgressFragment;
import app.exercise.graph.TrainingLogGraphFragment;
import app.store.DatabaseHelper;

import chart.line.LineGraphView;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TimeInputView;
import com.github.talderia.galtavo.feature.common.view.TrainingLogEditView;
import com.github.talderia.galtavo.feature.exercise.editset.TrainingLogWithCommentEditView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.IntentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ui.binding.ProgressFormBinding;

@RunWith(RobolectricTestRunner.class)
public class TrainingLogActivityTest {

    /**
     * Day used as "today" by the screen and for most seeded sets.
     */
    private static final String DAY = "2024-03-05";

    private Context context;
    private TrainingLogDao dao;
    private long bench;

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, so DAO work started by a click has finished
        // once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // Pins the day the screen treats as current, so sets added through the form are stored
        // under DAY.
        App.setCurrentDate(DAY);
        dao = new TrainingLogDao(context);
        bench = exercise("Bench press", ExerciseType.WEIGHT_AND_REPS);
    }

    @Test
    public void addsAWeightAndRepsSet() {
        TrainingLogActivity activity = open(bench);
        this.<EditText>view(activity, R.id.weight_input).setText("100");
        this.<EditText>view(activity, R.id.reps_input).setText("5");
        activity.findViewById(R.id.add_button).performClick();
        idle();

        List<TrainingLog> logs = dao.queryLogsForExerciseOnDate(DAY, bench);
        assertEquals(1, logs.size());
        assertEquals(100, logs.get(0).getMetricWeight(), 0.001);
        assertEquals(5, logs.get(0).getReps());
        // The on-screen list must hold the new set too, not just the database.
        assertEquals(1, this.<ListView>view(activity, R.id.log_list).getAdapter().getCount());
    }

    @Test
    public void addsADistanceAndTimeSet() {
        long run = exercise("Run", ExerciseType.DISTANCE_AND_TIME);
        TrainingLogActivity activity = open(run);
        this.<EditText>view(activity, R.id.distance_input).setText("5");
        // Time is entered in seconds, 1500 = 25 minutes, and must be stored unchanged.
        this.<TimeInputView>view(activity, R.id.time_input).setTime(1500);
        activity.findViewById(R.id.add_button).performClick();
        idle();

        TrainingLog log = dao.queryLogsForExerciseOnDate(DAY, run).get(0);
        assertEquals(5, log.getDistance(), 0.001);
        assertEquals(1500, log.getDurationSeconds());
    }

    @Test
    public void editsTheTappedSet() {
        log(bench, 80, 5);
        TrainingLogActivity activity = open(bench);
        // Tapping the only row loads that set into the form; only reps are changed, so after the
        // update the weight must still be 80.
        shadowOf(this.<ListView>view(activity, R.id.log_list)).performItemClick(0);
        this.<EditText>view(activity, R.id.reps_input).setText("8");
        activity.findViewById(R.id.update_button).performClick();
        idle();

        TrainingLog log = dao.queryLogsForExerciseOnDate(DAY, bench).get(0);
        assertEquals(8, log.getReps());
        assertEquals(80, log.getMetricWeight(), 0.001);
    }

    @Test
    public void deletesTheTappedSetOnceConfirmed() {
        log(bench, 80, 5);
        TrainingLogActivity activity = open(bench);
        shadowOf(this.<ListView>view(activity, R.id.log_list)).performItemClick(0);
        activity.findViewById(R.id.delete_button).performClick();
        // The deletion happens only after the alert's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(dao.queryLogsForExerciseOnDate(DAY, bench).isEmpty());
    }

    @Test
    public void savingASetJumpsToTheNextExerciseOfItsWorkoutGroup() {
        long row = exercise("Row", ExerciseType.WEIGHT_AND_REPS);
        log(bench, 80, 5);
        log(row, 60, 8);
        WorkoutGroup group = new WorkoutGroup();
        group.setName("Superset");
        group.setDate(DAY);
        // With auto-jump on, saving a set for bench should start the screen for the group's next
        // exercise.
        group.setAutoJumpEnabled(1);
        new WorkoutGroupDao(context).insertWithExercises(group, Arrays.asList(
                new WorkoutGroupExercise(bench, 0, DAY), new WorkoutGroupExercise(row, 0, DAY)));

        TrainingLogActivity activity = open(bench);
        // The activity knows the next member of the group before any save.
        assertEquals(row, activity.getNextInGroup().next.getExerciseId());
        this.<EditText>view(activity, R.id.weight_input).setText("85");
        activity.findViewById(R.id.add_button).performClick();
        // idleFor advances the clock, so work posted with a delay also runs before the started
        // activity is read; idle() alone would leave it pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent names the next exercise in its "exercise_id" extra.
        assertEquals(row, next.getLongExtra("exercise_id", 0));
    }

    @Test
    public void historyPageListsTheSetsByDay() {
        log(bench, "2024-03-01", 70, 5);
        log(bench, 80, 5);
        log(bench, 80, 4);
        // Page 1 of the pager holds the history list.
        ListView history = page(open(bench), 1, ExerciseProgressFragment.class).getListView();

        assertEquals(3, history.getAdapter().getCount());
        int dayHeaders = 0;
        // A row shows a day header only when it begins a new day: one earlier set plus two on DAY
        // give 3 rows and 2 headers.
        for (int i = 0; i < 3; i++) {
            dayHeaders += history.getAdapter().getView(i, null, history)
                    .findViewById(R.id.training_log_dialog_fragment_item_date_header).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(2, dayHeaders);
    }

    @Test
    public void aHistoryDayEditsAllItsSets() {
        log(bench, 80, 5);
        log(bench, 80, 4);
        TrainingLogActivity activity = open(bench);
        ListView history = page(activity, 1, ExerciseProgressFragment.class).getListView();
        // Tapping the day header opens that day's dialog; its edit-sets button opens an editor
        // with one entry per set of the day.
        history.getAdapter().getView(0, null, history)
                .findViewById(R.id.training_log_dialog_fragment_item_date_header).performClick();
        idle();
        dialog(activity, "exercise_progress_header_dialog_fragment")
                .findViewById(R.id.exercise_stats_dialog_fragment_edit_sets_button).performClick();
        idle();
        View editor = dialog(activity, "edit_sets_dialog_fragment");
        // The second entry stands for the second stored set; child 1 of an entry is its set
        // editor.
        TrainingLogWithCommentEditView second = (TrainingLogWithCommentEditView)
                ((ViewGroup) editor.findViewById(R.id.entries_container)).getChildAt(1);
        ((TrainingLogEditView) second.getChildAt(1)).getRepsEditText().setText("6");
        editor.findViewById(R.id.save_button).performClick();
        idle();

        // Index 1 of the day's stored sets must be the set edited to 6 reps, so editor order and
        // query order match.
        assertEquals(6, dao.queryLogsForExerciseOnDate(DAY, bench).get(1).getReps());
    }

    @Test
    public void detailsFromTheMenuSetTheWeightStep() {
        TrainingLogActivity activity = open(bench);
        shadowOf(activity).clickMenuItem(R.id.action_exercise_details);
        idle();
        // Binding the dialog's view with ProgressFormBinding reaches its buttons and spinner by
        // field.
        ProgressFormBinding details = ProgressFormBinding.bind(dialog(activity, "exercise_details_dialog_fragment"));
        details.thirdButton.performClick();
        details.summarySpinner.setSelection(6); // 10.0
        details.fourthButton.performClick();
        idle();

        this.<EditText>view(activity, R.id.weight_input).setText("100");
        // With the step set to 10.0, one increase from 100 gives 110.0.
        activity.findViewById(R.id.weight_increase_button).performClick();
        assertEquals("110.0", this.<EditText>view(activity, R.id.weight_input).getText().toString());
    }

    @Test
    public void graphPageDrawsTheLoggedSets() {
        // Dates come from the real calendar, today and two days back.
        Calendar today = Calendar.getInstance();
        log(bench, DateUtils.formatIsoDate(today), 100, 5);
        log(bench, DateUtils.formatIsoDate(DateUtils.offsetCalendar(today, Calendar.DAY_OF_MONTH, -2)), 90, 5);
        TrainingLogGraphFragment graph = page(open(bench), 2, TrainingLogGraphFragment.class);

        // Both sets appear as points of the first series.
        assertEquals(2, graphView(graph.requireView()).getGraphSeries().get(0).getPoints().length);
    }

    @Test
    @Config(qualifiers = "w470dp-h320dp-land")
    public void inLandscapeTheGraphDrawsItsPointsAndATappedPointShowsItsRow() {
        // Points are drawn as circles, which lets the canvas below record where they are.
        AppSettings.setGraphShowPoints(true);
        Calendar today = Calendar.getInstance();
        log(bench, DateUtils.formatIsoDate(DateUtils.offsetCalendar(today, Calendar.DAY_OF_MONTH, -2)), 90, 5);
        log(bench, DateUtils.formatIsoDate(today), 100, 5);
        View page = page(open(bench), 2, TrainingLogGraphFragment.class).requireView();
        LineGraphView graph = graphView(page);
        List<PointF> points = new ArrayList<>();
        // Page-sized bitmap canvas that records each circle's centre. Bitmap.createBitmap throws
        // for zero width or height, so the page must already be laid out. Later draws append their
        // circles after the first draw's.
        Canvas canvas = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                points.add(new PointF(x, y));
            }
        };
        graph.draw(canvas);
        assertTrue(graph.getMaxVerticalAxisTicks() > 1);

        // A down and then an up at the second recorded circle tap that point of the graph.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, points.get(1).x, points.get(1).y, 0);
            graph.dispatchTouchEvent(event);
            event.recycle();
        }
        graph.draw(canvas);
        idle();
        View row = page.findViewById(R.id.detail_graph_panels_layout);
        TextView label = page.findViewById(R.id.detail_pr_table_most_weight_label);
        assertEquals(View.VISIBLE, row.getVisibility());
        String tapped = label.getText().toString();
        // Scrolls the detail row into view; a visible global rect then shows it can be seen on the
        // short screen.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        assertTrue(row.getGlobalVisibleRect(new Rect()));

        // Show more moves the selection to point 0, so the label no longer shows the tapped
        // point's text.
        page.findViewById(R.id.detail_graph_header_workout_show_more).performClick();
        graph.draw(canvas);
        idle();
        assertEquals(0, graph.getGraphSeries().get(0).getSelectedIndex());
        assertNotEquals(tapped, label.getText().toString());
    }

    @Test
    public void drawerRowsTakeTouchesAndSurviveAShorterListAndAGroupEdit() {
        long curl = exercise("Curl", ExerciseType.WEIGHT_AND_REPS);
        long deadlift = exercise("Deadlift", ExerciseType.WEIGHT_AND_REPS);
        log(bench, 80, 5);
        log(curl, 30, 10);
        log(deadlift, 120, 5);
        WorkoutGroup group = new WorkoutGroup();
        group.setName("Superset");
        group.setDate(DAY);
        group.setRoutineSectionId(0L);
        new WorkoutGroupDao(context).insertWithExercises(group, Arrays.asList(
                new WorkoutGroupExercise(curl, 0, DAY), new WorkoutGroupExercise(deadlift, 0, DAY)));
        TrainingLogActivity activity = open(deadlift);
        shadowOf(activity).clickMenuItem(R.id.action_exercises);
        idle();
        ListView drawer = view(activity, R.id.drawer_list);

        // Deletes the first drawer row through its popup menu and confirms, leaving 2 rows; the
        // row at index 1 must still be checked after the list shrinks.
        drawerMenu(drawer, 0, R.id.drawer_item_delete_action);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, drawer.getCount());
        assertTrue(((Checkable) drawer.getChildAt(1)).isChecked());

        // Opens the group editor from row 1 and saves it without changes.
        drawerMenu(drawer, 1, R.id.drawer_item_workout_group_action);
        dialog(activity, "workout_group_add_edit_dialog_fragment").findViewById(R.id.save).performClick();
        idle();

        // After the group edit, a tap on row 1 must still reach the row: within a second the
        // drawer panel is gone.
        touch(drawer, 1, MotionEvent.ACTION_DOWN);
        touch(drawer, 1, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.drawer_panel).getVisibility());
    }

    private static void drawerMenu(ListView drawer, int row, int action) {
        // The row's menu anchor opens a popup; the action is then run by id on the latest popup
        // menu.
        drawer.getChildAt(row).findViewById(R.id.menu_anchor).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(action, 0);
        idle();
    }

    /** A finger on the row's left part, away from its menu button. */
    private static void touch(ListView list, int row, int action) {
        // Coordinates are in the list's frame: x at a third of the row's width, y at its vertical
        // middle measured from child.getTop().
        View child = list.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, child.getWidth() / 3f,
                child.getTop() + child.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private long exercise(String name, ExerciseType type) {
        Exercise exercise = new Exercise();
        exercise.setName(name);
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(type.getId());
        return new ExerciseDao(context).saveExercise(exercise).getItem().getId();
    }

    private void log(long exerciseId, double kg, int reps) {
        log(exerciseId, DAY, kg, reps);
    }

    /**
     * Saves one weight-and-reps set for the exercise on the given date.
     */
    private void log(long exerciseId, String date, double kg, int reps) {
        TrainingLog log = new TrainingLog(exerciseId, ExerciseType.WEIGHT_AND_REPS.getId(), date);
        log.setMetricWeight(kg);
        log.setReps(reps);
        dao.saveLog(log);
    }

    private TrainingLogActivity open(long exerciseId) {
        // Opens the screen for one exercise and idles so its loads finish.
        TrainingLogActivity activity = Robolectric.buildActivity(TrainingLogActivity.class,
                IntentFactory.createTrainingLogIntent(context, exerciseId)).setup().get();
        idle();
        return activity;
    }

    /** Shows the pager's page and gives its fragment. */
    private static <T extends Fragment> T page(TrainingLogActivity activity, int position, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        // Switching without smooth scroll makes the page current at once; idling lets its fragment
        // attach before the search.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static LineGraphView graphView(View view) {
        // Depth-first search for the first LineGraphView under the view; returns null if there is
        // none.
        if (view instanceof LineGraphView) {
            return (LineGraphView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LineGraphView found = graphView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View dialog(TrainingLogActivity activity, String tag) {
        // Looks the dialog up by its fragment tag; requireView throws if the dialog's view has not
        // been created.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    @SuppressWarnings("unchecked")
    private <T> T view(TrainingLogActivity activity, int id) {
        return (T) activity.findViewById(id);
    }

    private static void idle() {
        // Runs only tasks that are already due; the clock does not move, so delayed work needs
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
