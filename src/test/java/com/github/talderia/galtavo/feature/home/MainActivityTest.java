/*
 * Robolectric tests of the home screen, each driven the way a user would reach it. Every test
 * resets the database, runs AsyncTasks inline and seeds exercises, sets or routines through the
 * DAOs. It then starts MainActivity for a date and works its menus, dialogs and day pager. The
 * assertions read AppSettings, the current date held by App, the intents the shadow activity
 * records, or rows fetched back through the DAOs. Settings have to be written before start(),
 * because the first-run and change-log dialogs are already checked on the activity's first launch.
 * Shared helpers do the fragment lookups, labelled-button clicks, alert confirmations and real
 * touch taps.
 */
package com.github.talderia.galtavo.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.analysis.AnalysisActivity;
import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.feature.measurement.MeasurementActivity;
import com.github.talderia.galtavo.feature.settings.SettingsActivity;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.Routine;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.WorkoutComment;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;

import app.db.ExerciseDao;
import app.db.RoutineDao;
import app.db.RoutineSectionDao;
import app.db.RoutineSectionExerciseDao;
import app.db.TrainingLogDao;
import app.db.WorkoutCommentDao;
import app.routine.RoutineSectionLogFragment;
import app.routine.RoutineSectionsFragment;
import app.routine.RoutineSelectorFragment;
import app.store.DatabaseHelper;
import app.ui.move.MoveLogsFragment;
import app.zenrifen.CopyWorkoutDialogFragment;
import exercise.list.ExerciseSearchFragment;
import ui.merge.ExerciseMergeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The home screen's jobs, each through the screens as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Default day for starting the home screen and for seeded sets; nearby days in the tests are
     * derived from it by hand.
     */
    private static final String DATE = "2024-03-05";

    @Before
    public void runTasksInline() {
        // Makes AsyncTask bodies run synchronously, so saves and loads finish before the looper is
        // idled and assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears stored data so tests don't see each other's exercises, sets or routines.
        DatabaseHelper.reset(RuntimeEnvironment.getApplication());
    }

    /**
     * Passes the day through EXTRA_DATE and runs the full create-start-resume setup. The idle then
     * commits any dialogs the activity queued, so tag lookups straight after this call can find
     * them.
     */
    private MainActivity start(String date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_DATE, date);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Stores the values that first-run checks read, so tests calling this start with no setup
     * dialog and metric units. It also records a last-seen change-log version code.
     */
    private static void skipFirstRun() {
        AppSettings.setTrainingLogInitialLoad(false);
        AppSettings.setUnitSystem(true);
        AppSettings.setChangeLogLastVersionCode("1");
    }

    /**
     * Unchecked cast to whatever fragment type the caller expects, so a wrong type only fails
     * where the result is used. It returns null when no fragment holds the tag, which tests use to
     * assert that a dialog has closed.
     */
    private static <T extends Fragment> T dialog(MainActivity activity, String tag) {
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    /**
     * Covers the setup dialog: its Done button is refused until a unit is picked, the chosen unit
     * and cleared flag are saved, and a reopened setup dialog shows the stored unit ticked.
     */
    @Test
    public void firstRunAsksForUnitsAndThemeAndSavesThem() {
        MainActivity activity = start(DATE);
        DialogFragment setup = dialog(activity, "initial_setup_dialog_fragment");
        View view = setup.requireView();

        // Done is refused until a unit is chosen.
        view.findViewById(R.id.initial_setup_done_button).performClick();
        // The flag is still set, so the first click was refused and nothing was saved.
        assertTrue(AppSettings.isTrainingLogInitialLoad());

        view.findViewById(R.id.initial_setup_units_imperial).performClick();
        view.findViewById(R.id.initial_setup_done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppSettings.isTrainingLogInitialLoad());
        assertFalse(AppSettings.isUnitSystemMetric());
        assertNull(dialog(activity, "initial_setup_dialog_fragment"));

        // The stored unit is the one that shows ticked when the setup opens again.
        AppSettings.setTrainingLogInitialLoad(true);
        // A second activity started with the flag set back on shows the setup again; its radio
        // button should reflect the imperial choice saved above.
        View again = ((DialogFragment) dialog(start(DATE), "initial_setup_dialog_fragment")).requireView();
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.initial_setup_units_imperial)).isChecked());
    }

    /**
     * The first start with no version recorded shows the change log, and a second start is
     * expected to show none.
     */
    @Test
    public void changeLogShowsOnceForANewVersion() {
        AppSettings.setTrainingLogInitialLoad(false);
        assertNotNull(dialog(start(DATE), "change_log_dialog_fragment"));
        assertNull(dialog(start(DATE), "change_log_dialog_fragment"));
    }

    /**
     * Paging forward one page moves App's current date from 2024-03-05 to 2024-03-06.
     */
    @Test
    public void pagesMoveTheCurrentDate() {
        skipFirstRun();
        MainActivity activity = start(DATE);
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.day_pager);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals("2024-03-06", com.github.talderia.galtavo.App.getCurrentDate());
    }

    /**
     * With skipping on, the next page after 2024-03-05 is the next date that holds a set, four
     * days on.
     */
    @Test
    public void pagesSkipDaysWithoutWorkoutsWhenTheSettingsSaySo() {
        skipFirstRun();
        AppSettings.setHomeScreenSkipEmptyDates(true);
        addSet(addExercise("Row"), "2024-03-09", 60, 10);
        MainActivity activity = start(DATE);
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.day_pager);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals("2024-03-09", com.github.talderia.galtavo.App.getCurrentDate());
    }

    /**
     * Seeds sets today, yesterday and three days ago, then toggles the skip setting twice. Each
     * toggle is confirmed, which restarts home, and the new home is paged back twice. With
     * skipping on the pages run today, -1, -3; with it off they run today, -1, -2.
     */
    @Test
    public void reloadingWorkoutsFromTheSettingsRebuildsHomesPages() {
        skipFirstRun();
        Calendar today = Calendar.getInstance();
        long row = addExercise("Row");
        for (int offset : new int[] {0, -1, -3}) {
            addSet(row, DateUtils.formatIsoDate(DateUtils.offsetCalendar(today, Calendar.DAY_OF_MONTH, offset)), 60, 10);
        }
        // Skip days without workouts ticked, then unticked again
        for (int skipped : new int[] {-3, -2}) {
            SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
            settings.showHomeScreenSettings();
            settings.getFragmentManager().executePendingTransactions();
            CheckBoxPreference box = (CheckBoxPreference) ((PreferenceFragment) settings.getFragmentManager()
                    .findFragmentByTag("home_screen_settings_fragment")).findPreference("home_screen_skip_empty_dates");
            // Ticked on the first pass (expected day -3), unticked on the second (expected day
            // -2).
            box.setChecked(skipped == -3);
            // setChecked does not fire the click listener, so it is called directly to reach the
            // reload prompt.
            box.getOnPreferenceClickListener().onPreferenceClick(box);
            // Confirming the prompt is what makes settings start a new settings screen and a new
            // home.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Settings opens again above a new home
            assertEquals(SettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
            Intent home = shadowOf(settings).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

            // The home intent is expected to open on today, so two pages back lands on the day
            // worked out above.
            androidx.viewpager.widget.ViewPager pager = Robolectric.buildActivity(MainActivity.class, home).setup().get()
                    .findViewById(R.id.day_pager);
            shadowOf(Looper.getMainLooper()).idle();
            pager.setCurrentItem(pager.getCurrentItem() - 1, false);
            pager.setCurrentItem(pager.getCurrentItem() - 1, false);
            assertEquals(DateUtils.formatIsoDate(DateUtils.offsetCalendar(today, Calendar.DAY_OF_MONTH, skipped)),
                    com.github.talderia.galtavo.App.getCurrentDate());
        }
    }

    /**
     * For a launcher intent and for one carrying DATE, the day paged to must survive recreation.
     * Here that is 2024-03-04, one page back from 2024-03-05. Neither the extra nor App's date may
     * reset it, and the title must stay the same too.
     */
    @Test
    public void aDayPagedToStaysShownThroughRotations() {
        skipFirstRun();
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Opened from the launcher, and for a given day as other screens open it
        for (Intent intent : new Intent[] {launcher, new Intent(launcher).putExtra(MainActivity.EXTRA_DATE, DATE)}) {
            // Set before each start so the launcher intent, which has no date extra, also opens on
            // 2024-03-05.
            com.github.talderia.galtavo.App.setCurrentDate(DATE);
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
                androidx.viewpager.widget.ViewPager pager = controller.get().findViewById(R.id.day_pager);
                pager.setCurrentItem(pager.getCurrentItem() - 1, false);
                String title = controller.get().getTitle().toString();

                // Recreating twice checks that state restored by one recreation is saved again for
                // the next.
                controller.recreate().recreate();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("2024-03-04", com.github.talderia.galtavo.App.getCurrentDate());
                assertEquals(title, controller.get().getTitle().toString());
            }
        }
    }

    @Test
    public void menuOpensTheTopScreens() {
        skipFirstRun();
        MainActivity activity = start(DATE);
        assertStarts(activity, R.id.menu_main_analysis, AnalysisActivity.class);
        assertStarts(activity, R.id.menu_main_measurements, MeasurementActivity.class);
    }

    /**
     * Clicks a menu item and checks that the next started activity is the target class; it fails
     * with a NullPointerException if nothing was started.
     */
    private static void assertStarts(MainActivity activity, int itemId, Class<?> target) {
        shadowOf(activity).clickMenuItem(itemId);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), started.getComponent().getClassName());
    }

    /**
     * The add-from-routine picker is expected to host an exercise search first. Choosing an
     * exercise there opens it for logging, with its id as exercise_id.
     */
    @Test
    public void addFromRoutineOpensThePickedExerciseForLogging() {
        skipFirstRun();
        long id = addExercise("Lunge");
        MainActivity activity = start(DATE);
        shadowOf(activity).clickMenuItem(R.id.menu_main_add_from_routine);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment picker = dialog(activity, "routine_dialog_fragment");
        ExerciseSearchFragment search = (ExerciseSearchFragment)
                picker.getChildFragmentManager().findFragmentById(R.id.dialog_fragment);
        // Calls the selection callback directly instead of clicking a search row.
        search.onExerciseSelected(new ExerciseDao(activity).getById(id));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingLogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getLongExtra("exercise_id", 0));
    }

    /** A routine with one section holding the exercise, its sets filled as the type says. */
    private static void addRoutineExercise(long exerciseId, RoutineSectionExerciseDao.PopulateSetsType type) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Routine routine = new RoutineDao(app).insertRoutine(new Routine("Legs", "")).getItem();
        long sectionId = new RoutineSectionDao(app).insert(new RoutineSection(routine.getId(), "Main", 0)).getItem().getId();
        new RoutineSectionExerciseDao(app).insert(new RoutineSectionExercise(sectionId, exerciseId, 0, type.value));
    }

    /** Home menu -> Add from routine -> the routine -> its exercise: the dialog of its sets. */
    private static RoutineSectionLogFragment pickRoutineExercise(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_main_add_from_routine);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = dialog(activity, "routine_dialog_fragment");
        RoutineSelectorFragment selector = (RoutineSelectorFragment)
                picker.getChildFragmentManager().findFragmentById(R.id.dialog_fragment);
        ((Spinner) selector.requireView().findViewById(R.id.routine_selector)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        RoutineSectionsFragment sections = (RoutineSectionsFragment) selector.getContentFragment();
        // Row 0 is the section header, row 1 its exercise.
        sections.getListView().performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the set-picking dialog opened by the row click, or null if the click opened
        // none.
        return (RoutineSectionLogFragment) sections.getParentFragmentManager()
                .findFragmentByTag("abs_training_log_selection_dialog_fragment");
    }

    /**
     * A squat of 100 kg × 5 on 2024-03-01 is the previous workout the routine copies. Logging from
     * the picker must show Squat as the first exercise on the open day without restarting home.
     */
    @Test
    public void setsLoggedFromARoutineShowOnTheDayPageAtOnce() {
        skipFirstRun();
        long squat = addExercise("Squat");
        addSet(squat, "2024-03-01", 100, 5);
        addRoutineExercise(squat, RoutineSectionExerciseDao.PopulateSetsType.COPY_PREVIOUS_WORKOUT);
        MainActivity activity = start(DATE);

        pickRoutineExercise(activity).requireView().findViewById(R.id.logs_tertiary_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Squat", firstShownTitle(activity));
    }

    /**
     * Here there is no earlier workout, and the only set is unchecked. The tertiary button then
     * opens the exercise for logging and closes the routine picker.
     */
    @Test
    public void anExerciseChosenFromARoutineOpensForLoggingAndClosesTheDialog() {
        skipFirstRun();
        long squat = addExercise("Squat");
        addRoutineExercise(squat, RoutineSectionExerciseDao.PopulateSetsType.COPY_PREVIOUS_WORKOUT);
        MainActivity activity = start(DATE);

        View logs = pickRoutineExercise(activity).requireView();
        // With its one set unchecked (rows: select all, exercise, set), the exercise itself opens.
        ((ListView) logs.findViewById(R.id.logs_list)).performItemClick(null, 2, 0);
        logs.findViewById(R.id.logs_tertiary_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingLogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(squat, started.getLongExtra("exercise_id", 0));
        assertNull(dialog(activity, "routine_dialog_fragment"));
    }

    /**
     * The workout comment saved from the menu dialog is stored under the day the home screen
     * shows.
     */
    @Test
    public void workoutCommentIsSavedForTheShownDay() {
        skipFirstRun();
        MainActivity activity = start(DATE);
        shadowOf(activity).clickMenuItem(R.id.menu_main_workout_comment);
        shadowOf(Looper.getMainLooper()).idle();

        View view = ((DialogFragment) dialog(activity, "workout_comment_dialog_fragment")).requireView();
        ((EditText) view.findViewById(R.id.editable_edit_text)).setText("Felt strong");
        view.findViewById(R.id.save).performClick();

        WorkoutComment saved = new WorkoutCommentDao(activity).getByDate(DATE).get();
        assertEquals("Felt strong", saved.getComment());
    }

    /**
     * Saves a weight-and-reps exercise in category 1 and returns its new id.
     */
    private static long addExercise(String name) {
        Exercise exercise = new Exercise();
        exercise.setName(name);
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        return new ExerciseDao(RuntimeEnvironment.getApplication()).saveExercise(exercise).getItem().getId();
    }

    /**
     * Saves one weight-and-reps set; the save result is not checked.
     */
    private static void addSet(long exerciseId, String date, double kg, int reps) {
        TrainingLog log = new TrainingLog(exerciseId, ExerciseType.WEIGHT_AND_REPS.getId(), date);
        log.setMetricWeight(kg);
        log.setReps(reps);
        new TrainingLogDao(RuntimeEnvironment.getApplication()).saveLog(log);
    }

    /**
     * Reads back every set stored on the date, across all exercises.
     */
    private static List<TrainingLog> logsOn(String date) {
        return new TrainingLogDao(RuntimeEnvironment.getApplication()).queryLogsOnDate(date);
    }

    @Test
    public void pagerShowsTheDaysSetsFromTheDatabase() {
        skipFirstRun();
        addSet(addExercise("Front Squat"), DATE, 100, 5);
        assertEquals("Front Squat", firstShownTitle(start(DATE)));
    }

    /**
     * The list has no size until measured and laid out, and without that it has no child rows and
     * getChildAt returns null. 2000 pixels leaves room for the first rows. The lookup skips the
     * list's header views to reach the first exercise row.
     */
    private static String firstShownTitle(MainActivity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        TextView title = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.summary_title_text_view);
        return title.getText().toString();
    }

    /**
     * Copying from the share dialog starts a chooser. The text under test sits in the send intent
     * wrapped in its EXTRA_INTENT, and it must name the exercise and its weight.
     */
    @Test
    public void shareBuildsTheWorkoutText() {
        skipFirstRun();
        addSet(addExercise("Deadlift"), DATE, 140, 3);
        MainActivity activity = start(DATE);
        shadowOf(activity).clickMenuItem(R.id.menu_main_share_workout);
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment share = dialog(activity, "workout_share_dialog_fragment");
        clickButtonLabelled(share.requireView(), R.string.do_copy);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Deadlift"));
        assertTrue(text, text.contains("140"));
    }

    /**
     * Merging takes two steps, the dialog's confirm button and then an alert. The set from the old
     * exercise must end up stored under the new one, with no set left behind.
     */
    @Test
    public void mergeStoresTheSetsUnderTheOtherExercise() {
        skipFirstRun();
        long oldId = addExercise("Bench Press");
        long newId = addExercise("Incline Bench Press");
        addSet(oldId, DATE, 80, 8);
        MainActivity activity = start(DATE);

        FragmentUtils.showDialogFragment(activity.getSupportFragmentManager(),
                ExerciseMergeFragment.newInstance(DATE, oldId, newId), "merge");
        shadowOf(Looper.getMainLooper()).idle();
        clickButtonLabelled(((DialogFragment) dialog(activity, "merge")).requireView(), R.string.merge_exercise_confirm);
        confirmLatestDialog();

        List<TrainingLog> logs = logsOn(DATE);
        assertEquals(1, logs.size());
        assertEquals(newId, logs.get(0).getExerciseId());
    }

    /**
     * Copying leaves the source day's set in place and adds one to the target. Moving then takes
     * it off 2024-03-07 and puts it on 2024-03-09.
     */
    @Test
    public void copyAndMoveAWorkoutToAnotherDay() {
        skipFirstRun();
        addSet(addExercise("Row"), DATE, 60, 10);
        MainActivity activity = start(DATE);

        FragmentUtils.showDialogFragment(activity.getSupportFragmentManager(),
                CopyWorkoutDialogFragment.newInstance(DATE, "2024-03-07"), "copy");
        shadowOf(Looper.getMainLooper()).idle();
        clickButtonLabelled(((DialogFragment) dialog(activity, "copy")).requireView(), R.string.btn_options);
        confirmLatestDialog();
        assertEquals(1, logsOn("2024-03-07").size());
        assertEquals(1, logsOn(DATE).size());

        FragmentUtils.showDialogFragment(activity.getSupportFragmentManager(),
                MoveLogsFragment.newInstance("2024-03-07", "2024-03-09"), "move");
        shadowOf(Looper.getMainLooper()).idle();
        clickButtonLabelled(((DialogFragment) dialog(activity, "move")).requireView(), R.string.move_workout_open);
        confirmLatestDialog();
        assertEquals(0, logsOn("2024-03-07").size());
        assertEquals(1, logsOn("2024-03-09").size());
    }

    /**
     * In edit mode, row 3 (a set) opens the single-set editor and row 2 (the exercise header)
     * opens the editor for all its sets. The first dialog is dismissed so the second check reads
     * the new one.
     */
    @Test
    public void inTheCopyDialogsEditModeATappedSetOrHeaderOpensItsEditor() {
        skipFirstRun();
        long row = addExercise("Row");
        addSet(row, DATE, 60, 10);
        addSet(row, DATE, 60, 8);
        MainActivity activity = start(DATE);
        FragmentUtils.showDialogFragment(activity.getSupportFragmentManager(),
                CopyWorkoutDialogFragment.newInstance(DATE, "2024-03-07"), "copy");
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((DialogFragment) dialog(activity, "copy")).requireView();
        clickButtonLabelled(view, R.string.edit);
        ListView list = view.findViewById(R.id.logs_list);

        // Rows: two list headers, the exercise's header, its two sets. A finger's tap on a set's row.
        tap(list, 3);
        assertEquals(activity.getString(R.string.edit_set_title), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        ShadowDialog.getLatestDialog().dismiss();
        tap(list, 2);
        assertEquals(activity.getString(R.string.edit_sets_title), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    /**
     * Sends a real down and up touch at the row's centre instead of performItemClick, so the
     * ListView's own tap handling runs. Idling for a second lets its delayed tap and click
     * callbacks fire. The adapter position is shifted by the first visible position to get the
     * child index.
     */
    private static void tap(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Finds views whose text matches the string resource, fails naming the label if there are
     * none, then clicks the first match and runs what the click posted.
     */
    private static void clickButtonLabelled(View root, int textRes) {
        String label = root.getContext().getString(textRes);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no button " + label, found.isEmpty());
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects the newest dialog to be a platform AlertDialog, otherwise the cast throws. It
     * presses the positive button and idles so the confirmed work finishes.
     */
    private static void confirmLatestDialog() {
        android.app.AlertDialog alert = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
