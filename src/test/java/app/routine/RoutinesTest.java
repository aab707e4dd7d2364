/*
 * Drives ExerciseListActivity through Robolectric to create, rename, copy and delete routines, to
 * manage their sections and section exercises, and to log a section. Each step is checked against
 * the routine DAOs and the section card views. Most tests start from openRoutine, which inserts a
 * routine and its sections through the DAOs and shows it in edit mode. Dialogs are opened through
 * menu items, card handlers or FragmentUtils, then looked up by tag with dialog, which idles the
 * main looper first so pending transactions have committed. The activity is kept with its
 * controller, so a test can recreate it to act like a rotation and tearDown can destroy it.
 */
package app.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.db.RoutineDao;
import app.db.RoutineSectionDao;
import app.db.RoutineSectionExerciseDao;
import app.db.RoutineSectionExerciseSetDao;
import app.db.TrainingLogDao;
import app.store.DatabaseHelper;
import app.traininglog2.RoutineDialogFragment;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TrainingLogEditView;
import com.github.talderia.galtavo.feature.exercise.list.ExerciseListActivity;
import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.Routine;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.model.RoutineSectionExerciseSet;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.FragmentUtils;

import exercise.list.ExerciseSearchFragment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Routines as the exercise list shows them: the routine, its section cards and their dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutinesTest {

    private ExerciseListActivity activity;

    private ActivityController<ExerciseListActivity> controller;

    @Before
    public void setUp() {
        // AsyncTask work runs inline, so DAO writes triggered by clicks are done before
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DatabaseHelper.reset(RuntimeEnvironment.getApplication());
        // setup drives the activity through create, start and resume; the controller is kept for
        // recreate and tearDown.
        controller = Robolectric.buildActivity(ExerciseListActivity.class).setup();
        activity = controller.get();
    }

    /** Ends the activity so its fragments leave the shared event bus. */
    @After
    public void tearDown() {
        // Goes through the controller rather than the activity field, which some tests replace
        // through recreate.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long exerciseId(String name) {
        // Reads the id of a seeded exercise by exact name. longForQuery throws SQLiteDoneException
        // when no row matches, so a missing name fails the test at once.
        return DatabaseUtils.longForQuery(DatabaseHelper.getInstance(activity).getReadableDatabase(),
                "SELECT _id FROM exercise WHERE name=?", new String[]{name});
    }

    private Fragment shown() {
        // Whatever fragment currently fills the exercise list container, a RoutineFragment once a
        // routine is selected.
        return activity.getSupportFragmentManager().findFragmentById(R.id.exercise_list_container);
    }

    private <T extends DialogFragment> T dialog(FragmentManager fm, String tag) {
        // Idles first so a dialog shown by the previous step has been committed. It returns null
        // when no fragment has the tag, so assertNotNull on its result checks that a dialog is
        // still open.
        idle();
        @SuppressWarnings("unchecked") T fragment = (T) fm.findFragmentByTag(tag);
        return fragment;
    }

    private static void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            // Text prompts use either message_edit_text or edit_text, and the first one present
            // receives the text. A null text skips typing for plain yes or no alerts.
            EditText field = dialog.findViewById(R.id.message_edit_text) != null
                    ? dialog.findViewById(R.id.message_edit_text) : dialog.findViewById(R.id.edit_text);
            field.setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the routine in the exercise list (entry 1 is the first routine) with edit mode on. */
    private RoutineFragment openRoutine(String name, String... sections) {
        Routine routine = new Routine(name, "");
        new RoutineDao(activity).insertRoutine(routine);
        for (int i = 0; i < sections.length; i++) {
            // Each section is passed its index in the argument list as the last constructor value;
            // with no names given, the routine has no sections.
            new RoutineSectionDao(activity).insert(new RoutineSection(routine.getId(), sections[i], i));
        }
        activity.onRoutineCopied(new Routine());
        activity.getActionBar().setSelectedNavigationItem(1);
        idle();
        RoutineFragment fragment = (RoutineFragment) shown();
        // Edit mode is on for every test using this helper; the test that opens a log from a tap
        // turns it off again.
        fragment.setEditMode(true);
        return fragment;
    }

    private static RoutineSectionCardView card(RoutineFragment fragment, int index) {
        // Index 0 is the first child of routine_section_container.
        ViewGroup container = fragment.getView().findViewById(R.id.routine_section_container);
        return (RoutineSectionCardView) container.getChildAt(index);
    }

    @Test
    public void createRenameCopyAndDeleteARoutine() {
        // With no routines, entry 1 of the navigation list is "New routine".
        activity.getActionBar().setSelectedNavigationItem(1);
        // The create dialog is only found after dialog idles the navigation change.
        RoutineEditFragment editor = dialog(activity.getSupportFragmentManager(), "routine_create_fragment");
        ((EditText) editor.getView().findViewById(R.id.routine_name_edit)).setText("Push");
        editor.getView().findViewById(R.id.save_button).performClick();
        idle();
        RoutineFragment routine = (RoutineFragment) shown();
        // The newly shown RoutineFragment points at the saved routine, named "Push".
        assertEquals("Push", new RoutineDao(activity).findById(routine.getRoutineId()).getName());

        routine.onOptionsItemSelected(new RoboMenuItem(R.id.menu_rename));
        confirm("Pull");
        assertEquals("Pull", new RoutineDao(activity).findById(routine.getRoutineId()).getName());
        // Still one routine after renaming, so the rename changed the existing row instead of
        // adding one.
        assertEquals(1, new RoutineDao(activity).count());

        routine.onOptionsItemSelected(new RoboMenuItem(R.id.menu_copy));
        confirm("Legs");
        // Copying keeps the original and adds "Legs", so both names exist.
        assertTrue(new RoutineDao(activity).nameExists("Legs"));
        assertTrue(new RoutineDao(activity).nameExists("Pull"));

        routine.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        // Deletion asks only for a yes or no, so no text is typed.
        confirm(null);
        assertFalse(new RoutineDao(activity).queryById(routine.getRoutineId()).isPresent());
        // With its routine gone, the list shows the exercise search fragment again.
        assertTrue(shown() instanceof ExerciseSearchFragment);
    }

    @Test
    public void emptyNamesAreRefused() {
        RoutineFragment routine = openRoutine("Push");
        routine.onOptionsItemSelected(new RoboMenuItem(R.id.menu_rename));
        // A name of two spaces is refused, and the stored name stays "Push".
        confirm("  ");
        assertEquals("Push", new RoutineDao(activity).findById(routine.getRoutineId()).getName());

        View root = routine.getView();
        root.findViewById(R.id.routine_add_section_button).performClick();
        // Saving the inline add form with an empty name input adds no section.
        root.findViewById(R.id.routine_add_section_save_button).performClick();
        assertTrue(new RoutineSectionDao(activity).getByRoutine(routine.getRoutineId()).isEmpty());
    }

    @Test
    public void addRenameReorderAndDeleteSections() throws Exception {
        RoutineFragment routine = openRoutine("Push");
        View root = routine.getView();
        for (String name : new String[]{"Warm-up", "Main"}) {
            root.findViewById(R.id.routine_add_section_button).performClick();
            ((EditText) root.findViewById(R.id.routine_add_section_name_input)).setText(name);
            // Both sections go through the inline add form, and the looper is idled once after the
            // two saves.
            root.findViewById(R.id.routine_add_section_save_button).performClick();
        }
        idle();
        assertEquals(2, new RoutineSectionDao(activity).getByRoutine(routine.getRoutineId()).size());

        RoutineSectionCardView warmUp = card(routine, 0);
        RoutineSectionCardView.handleMenuItemClick(warmUp, new RoboMenuItem(R.id.action_routine_section_rename));
        confirm("Stretch");
        // Renaming through the card's menu updates the section row that the card carries.
        assertEquals("Stretch", new RoutineSectionDao(activity).getById(warmUp.getRoutineSection().getId()).getName());

        routine.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reorder));
        RoutineReorderFragment reorder = dialog(routine.getParentFragmentManager(), "routine_reorder_dialog_fragment");
        // The reorder dialog's drop listener is private, so it is read by reflection and called as
        // a drag would call it, moving the row at 0 to 1.
        Field drop = RoutineReorderFragment.class.getDeclaredField("dropListener");
        drop.setAccessible(true);
        ((com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView.DropListener)
                drop.get(reorder)).drop(0, 1);
        // Pressing this button after the drop applies it: "Main" then comes first both in the DAO
        // and as card 0.
        reorder.getView().findViewById(R.id.routine_reorder_add_button).performClick();
        idle();
        assertEquals("Main", new RoutineSectionDao(activity).getByRoutine(routine.getRoutineId()).get(0).getName());
        assertEquals("Main", card(routine, 0).getRoutineSection().getName());

        // warmUp still refers to the card taken before the reorder, now holding "Stretch".
        // Deleting through it leaves one card and one row.
        RoutineSectionCardView.handleMenuItemClick(warmUp, new RoboMenuItem(R.id.action_routine_section_delete));
        confirm(null);
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.routine_section_container)).getChildCount());
        assertEquals(1, new RoutineSectionDao(activity).getByRoutine(routine.getRoutineId()).size());
    }

    @Test
    public void addAnExerciseToASectionAndRemoveItByPickingItAgain() {
        RoutineFragment routine = openRoutine("Push", "Main");
        RoutineSectionCardView main = card(routine, 0);
        // Called with null as its second argument, the tap handler opens the exercise picker
        // dialog.
        RoutineSectionCardView.handleSectionCardTap(main, null);
        RoutineSectionExercisesFragment picker = dialog(activity.getSupportFragmentManager(), "routine_section_exercises_fragment");
        Exercise curl = new Exercise();
        // The exercise is built in memory with only an id and a name, the id read from the seeded
        // table.
        curl.setId(exerciseId("Barbell Curl"));
        curl.setName("Barbell Curl");

        // The first pick of an exercise not yet in the section asks how to fill its sets, in a
        // dialog held by the picker's child fragment manager.
        picker.onExerciseSelected(curl);
        PopulateSetsDialogFragment populate = dialog(picker.getChildFragmentManager(),
                "routine_section_exercise_populate_sets_type_dialog_fragment");
        // Saving with the default choice stores COPY_PREVIOUS_WORKOUT, and the card then lists the
        // new exercise.
        populate.getView().findViewById(R.id.save_button).performClick();
        idle();
        List<RoutineSectionExercise> exercises = new RoutineSectionExerciseDao(activity).getBySection(main.getRoutineSection().getId());
        assertEquals(1, exercises.size());
        assertEquals(RoutineSectionExerciseDao.PopulateSetsType.COPY_PREVIOUS_WORKOUT, exercises.get(0).getPopulateSetsType());
        assertEquals(1, main.getExercises().size());

        // Picking the same exercise again removes it after a confirmation, instead of adding it
        // twice.
        picker.onExerciseSelected(curl);
        confirm(null);
        assertTrue(new RoutineSectionExerciseDao(activity).getBySection(main.getRoutineSection().getId()).isEmpty());
    }

    @Test
    public void addExercisesFromAPastWorkout() {
        RoutineFragment routine = openRoutine("Push", "Main");
        long sectionId = card(routine, 0).getRoutineSection().getId();
        for (String name : new String[]{"Barbell Curl", "Cable Curl"}) {
            // Both exercises get one log on the same day, the day the add dialog is opened for.
            TrainingLog log = new TrainingLog(exerciseId(name), 0, "2026-12-01");
            log.setMetricWeight(20);
            log.setReps(10);
            new TrainingLogDao(activity).saveLog(log);
        }

        FragmentUtils.showDialogFragment(activity.getSupportFragmentManager(),
                AddExercisesFragment.newInstance(sectionId, "2026-12-01"), "add_from_workout");
        AddExercisesFragment add = dialog(activity.getSupportFragmentManager(), "add_from_workout");
        // Every exercise of that day starts checked.
        add.getView().findViewById(R.id.add_exercises_add_button).performClick();
        // After confirming, both exercises join the section as COPY_PREVIOUS_WORKOUT, and both
        // appear on the card.
        confirm(null);

        List<RoutineSectionExercise> added = new RoutineSectionExerciseDao(activity).getBySection(sectionId);
        assertEquals(2, added.size());
        assertEquals(RoutineSectionExerciseDao.PopulateSetsType.COPY_PREVIOUS_WORKOUT, added.get(0).getPopulateSetsType());
        assertEquals(2, card(routine, 0).getExercises().size());
    }

    @Test
    public void predefinedSetsAreSavedAndLoggedWithTheSection() {
        RoutineFragment routine = openRoutine("Push", "Main");
        RoutineSectionCardView main = card(routine, 0);
        long sectionId = main.getRoutineSection().getId();
        long curl = exerciseId("Barbell Curl");

        FragmentUtils.showDialogFragment(activity.getSupportFragmentManager(),
                TrainingLogFragment.newInstance(sectionId, curl), "predefined_sets");
        TrainingLogFragment sets = dialog(activity.getSupportFragmentManager(), "predefined_sets");
        // Adds one editable set row to the predefined sets dialog.
        sets.getView().findViewById(R.id.action_add_set).performClick();
        TrainingLogEditView row = sets.getView().findViewById(R.id.row_predefined_set_item_edit_view);
        assertTrue(row.getEditTexts().get(0).isEnabled());
        // The first field must be enabled and the second must accept focus, which requestFocus
        // reports by returning true.
        assertTrue(row.getEditTexts().get(1).requestFocus());
        row.getEditTexts().get(0).setText("40");
        row.getEditTexts().get(1).setText("8");
        // Field 1 holds the reps, 8 here. Saving opens an alert for another set, whose field 1 is
        // then set to 6.
        sets.getView().findViewById(R.id.save_training_logs).performClick();
        AlertDialog newSet = ShadowAlertDialog.getLatestAlertDialog();
        TrainingLogEditView entered = newSet.findViewById(R.id.fragment_edit_training_log_view);
        entered.getEditTexts().get(1).setText("6");
        newSet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Saving stores the exercise as PREDEFINED_SETS with the two sets entered.
        sets.getView().findViewById(R.id.save_predefined_sets_button).performClick();
        idle();
        RoutineSectionExercise saved = new RoutineSectionExerciseDao(activity).getBySection(sectionId).get(0);
        assertEquals(RoutineSectionExerciseDao.PopulateSetsType.PREDEFINED_SETS, saved.getPopulateSetsType());
        assertEquals(2, new RoutineSectionExerciseSetDao(activity).getSetsForSection(saved.getId()).size());

        RoutineSectionCardView.handleMenuItemClick(main, new RoboMenuItem(R.id.action_routine_section_log));
        RoutineSectionLogFragment log = dialog(routine.getParentFragmentManager(), "routine_section_log_fragment");
        // Pressing the tertiary button writes logs for App.getCurrentDate from the predefined
        // sets, read back in order as 8 reps and then 6.
        log.getView().findViewById(R.id.logs_tertiary_button).performClick();
        idle();
        List<TrainingLog> logged = new TrainingLogDao(activity).queryLogsForExerciseOnDate(App.getCurrentDate(), curl);
        assertEquals(2, logged.size());
        assertEquals(8, logged.get(0).getReps());
        assertEquals(6, logged.get(1).getReps());
    }

    @Test
    public void editedPredefinedSetsStillAskBeforeDiscardAfterRotation() {
        RoutineFragment routine = openRoutine("Push", "Main");
        long sectionId = card(routine, 0).getRoutineSection().getId();
        // Stores a section exercise as PREDEFINED_SETS, with one set of 8 reps, straight through
        // the DAOs.
        RoutineSectionExercise exercise = new RoutineSectionExercise(sectionId, exerciseId("Barbell Curl"), 0,
                RoutineSectionExerciseDao.PopulateSetsType.PREDEFINED_SETS.value);
        new RoutineSectionExerciseDao(activity).insert(exercise);
        RoutineSectionExerciseSet set = new RoutineSectionExerciseSet();
        set.setRoutineSectionExerciseId(exercise.getId());
        set.setReps(8);
        new RoutineSectionExerciseSetDao(activity).saveSets(exercise.getId(), Collections.singletonList(set));

        FragmentUtils.showDialogFragment(activity.getSupportFragmentManager(),
                TrainingLogFragment.newInstanceForEdit(exercise.getId()), "predefined_sets");
        TrainingLogFragment sets = dialog(activity.getSupportFragmentManager(), "predefined_sets");
        TrainingLogEditView row = sets.getView().findViewById(R.id.row_predefined_set_item_edit_view);
        // Changing the reps from 8 to 10 leaves an unsaved edit.
        row.getEditTexts().get(1).setText("10");
        // recreate replaces the activity as a rotation does, so the field is updated and the
        // dialog is looked up again in the new fragment manager.
        activity = controller.recreate().get();
        sets = dialog(activity.getSupportFragmentManager(), "predefined_sets");
        // With an edit pending, done must not close the dialog, so it is still found by its tag.
        sets.getView().findViewById(R.id.title_done_button).performClick();

        assertNotNull(dialog(activity.getSupportFragmentManager(), "predefined_sets"));

        // Removing every row is a change too.
        sets.dismiss();
        FragmentUtils.showDialogFragment(activity.getSupportFragmentManager(),
                TrainingLogFragment.newInstanceForEdit(exercise.getId()), "predefined_sets");
        sets = dialog(activity.getSupportFragmentManager(), "predefined_sets");
        ViewGroup rows = sets.getView().findViewById(R.id.container_training_logs);
        // Deletes the only set row through the static menu handler.
        TrainingLogFragment.onSetMenuItemClicked(sets, rows.getChildAt(0), new RoboMenuItem(R.id.action_delete_set));
        activity = controller.recreate().get();
        sets = dialog(activity.getSupportFragmentManager(), "predefined_sets");
        // After a second recreate, pressing done again must still leave the dialog open.
        sets.getView().findViewById(R.id.title_done_button).performClick();

        assertNotNull(dialog(activity.getSupportFragmentManager(), "predefined_sets"));
    }

    @Test
    public void tappingAnExerciseOutsideEditModeOpensItsLog() {
        RoutineFragment routine = openRoutine("Push", "Main");
        RoutineSectionCardView main = card(routine, 0);
        long curl = exerciseId("Barbell Curl");
        // Inserted directly with populate type 0, so the card is refreshed and the looper idled
        // before it lists the exercise.
        new RoutineSectionExerciseDao(activity).insert(new RoutineSectionExercise(main.getRoutineSection().getId(), curl, 0, 0));
        main.refresh();
        idle();
        // Outside edit mode, a tap on an exercise row opens that exercise's log.
        routine.setEditMode(false);

        ((ViewGroup) main.findViewById(R.id.routine_section_card_exercises)).getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingLogActivity.class.getName(), started.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing extra fails the comparison.
        assertEquals(curl, started.getLongExtra("exercise_id", 0));
    }

    @Test
    public void anExercisePickedFromARoutineInTheAddDialogOpensItsLog() {
        RoutineFragment routine = openRoutine("Push", "Main");
        long curl = exerciseId("Barbell Curl");
        // The routine selector is set to position 1, and its sections fragment is then read from
        // the selector.
        new RoutineSectionExerciseDao(activity).insert(new RoutineSectionExercise(card(routine, 0).getRoutineSection().getId(), curl, 0, 0));

        FragmentUtils.showDialogFragment(activity.getSupportFragmentManager(), new RoutineDialogFragment(), "add_dialog");
        RoutineDialogFragment add = dialog(activity.getSupportFragmentManager(), "add_dialog");
        RoutineSelectorFragment selector = (RoutineSelectorFragment)
                add.getChildFragmentManager().findFragmentById(R.id.dialog_fragment);
        ((Spinner) selector.getView().findViewById(R.id.routine_selector)).setSelection(1);
        idle();
        RoutineSectionsFragment sections = (RoutineSectionsFragment) selector.getContentFragment();
        // Row 0 is the section header, row 1 its exercise.
        sections.getListView().performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(curl, started.getLongExtra("exercise_id", 0));
    }
}
