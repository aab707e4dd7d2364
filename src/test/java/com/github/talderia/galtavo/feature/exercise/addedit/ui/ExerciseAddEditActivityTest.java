/*
 * Exercises the add/edit exercise screen end to end against a freshly reset database. Names are
 * typed and saved through the real views, and results are read back with the DAOs. Background
 * AsyncTask work runs inline and the paused main looper is advanced after each step, so every save
 * has finished before its assertion. Helpers log a set for an exercise found by name, so type and
 * weight-unit changes meet existing logs. Another helper flips the static supporter flag, which
 * teardown clears.
 */
package com.github.talderia.galtavo.feature.exercise.addedit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.db.ExerciseDao;
import app.db.ExerciseDao2;
import app.db.TrainingLogDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseListDetailsType;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.ExerciseWeightUnit;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.SupporterUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding and editing an exercise through the screen, its view model and the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseAddEditActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() {
        // Resetting the database for each test keeps one test's saves out of the next test's name
        // and duplicate checks.
        DatabaseHelper.reset(context);
        // AsyncTask work then runs on the calling thread, so a click's database work is done once
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void unpaid() throws Exception {
        // The supporter flag is static, so a true value set in one test would otherwise carry into
        // later tests.
        setSupporter(false);
    }

    @Test
    public void addRefusesEmptyAndDuplicateNamesThenSavesInTheOpeningCategory() {
        // Opened to add an exercise in category 3, which the saved exercise must keep.
        ExerciseAddEditActivity activity = open(ExerciseAddEditActivity.createIntent(context, 3L, false));

        // A name of only spaces counts as empty, and "Barbell Curl" is expected to exist in the
        // reset database, so both saves are refused with a toast and the screen stays open.
        save(activity, "  ");
        assertEquals(context.getString(R.string.exercise_save_error_name_empty), ShadowToast.getTextOfLatestToast());
        save(activity, "Barbell Curl");
        assertEquals(context.getString(R.string.exercise_save_error_name_already_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        save(activity, "Cable Hammer Curl");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The saved exercise comes back in the result intent under "exercise"; its id is used to
        // read the stored row.
        Exercise saved = shadowOf(activity).getResultIntent().getParcelableExtra("exercise");
        Exercise stored = new ExerciseDao(context).getById(saved.getId());
        assertEquals("Cable Hammer Curl", stored.getName());
        assertEquals(3L, stored.getCategoryId());
    }

    @Test
    public void typeChangeOfALoggedExerciseWaitsForConfirmation() {
        long id = loggedExercise("Dumbbell Curl", 12.5);
        ExerciseAddEditActivity activity = open(ExerciseAddEditActivity.createEditIntent(context, id));

        // Spinner position 1 picks another type; since the exercise has a logged set, saving only
        // raises a confirmation, and the stored type holds until the positive button is pressed.
        select(activity, R.id.exercise_type_spinner, 1);
        save(activity, "Dumbbell Curl");
        assertEquals(ExerciseType.WEIGHT_AND_REPS, new ExerciseDao(context).getById(id).getExerciseType());

        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ExerciseType.DISTANCE_AND_TIME, new ExerciseDao(context).getById(id).getExerciseType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weightUnitNeedsSupporterThenConvertsOrRelabelsTheLogs() throws Exception {
        long id = loggedExercise("Barbell Curl", 100);
        ExerciseAddEditActivity activity = open(ExerciseAddEditActivity.createEditIntent(context, id));
        // Spinner positions follow ExerciseWeightUnit's declaration order, so ordinal() gives the
        // position.
        select(activity, R.id.exercise_weight_unit_spinner, ExerciseWeightUnit.Imperial.ordinal());
        save(activity, "Barbell Curl");
        // Without supporter status the unit change is refused and the stored unit stays Default.
        assertEquals(context.getString(R.string.exercise_weight_unit_supporter_required), ShadowToast.getTextOfLatestToast());
        assertEquals(ExerciseWeightUnit.Default, new ExerciseDao(context).getById(id).getExerciseWeightUnit());

        setSupporter(true);
        save(activity, "Barbell Curl");
        // With supporter status the save opens the unit dialog; option two keeps the logged 100 as
        // is under the new unit.
        answerUnitDialog(activity, R.id.progress_photo_size_option_two);
        assertEquals(ExerciseWeightUnit.Imperial, new ExerciseDao(context).getById(id).getExerciseWeightUnit());
        assertEquals(100, lastWeight(id), 0.001);

        activity = open(ExerciseAddEditActivity.createEditIntent(context, id));
        select(activity, R.id.exercise_weight_unit_spinner, ExerciseWeightUnit.Metric.ordinal());
        save(activity, "Barbell Curl");
        // Option one changes the logged values instead: 100 × 2.20462 = 220.462.
        answerUnitDialog(activity, R.id.progress_photo_size_option_one);
        assertEquals(ExerciseWeightUnit.Metric, new ExerciseDao(context).getById(id).getExerciseWeightUnit());
        assertEquals(220.462, lastWeight(id), 0.001);
    }

    /**
     * Finds the unit dialog by its fragment tag, picks the option and then presses its close
     * button; results are read only after that and an idle.
     */
    private void answerUnitDialog(ExerciseAddEditActivity activity, int optionId) {
        View dialog = activity.getSupportFragmentManager()
                .findFragmentByTag("weight_unit_change_dialog_fragment").getView();
        dialog.findViewById(optionId).performClick();
        dialog.findViewById(R.id.progress_photo_size_close_button).performClick();
        idle();
    }

    /**
     * Keeps the id of the last exercise whose name matches exactly, or 0 if none matches, then
     * saves one 8-rep set at the given metric weight for it.
     */
    private long loggedExercise(String name, double metricWeight) {
        long id = 0;
        for (Exercise exercise : new ExerciseDao2(context).getExercises(0L, name, ExerciseListDetailsType.NONE)) {
            if (exercise.getName().equals(name)) {
                id = exercise.getId();
            }
        }
        TrainingLog log = new TrainingLog(id, 0, "2026-12-01");
        log.setMetricWeight(metricWeight);
        log.setReps(8);
        new TrainingLogDao(context).saveLog(log);
        return id;
    }

    private double lastWeight(long id) {
        return new TrainingLogDao(context).findLastWeightLog(id).get().getMetricWeight();
    }

    /**
     * setup() takes the activity through create, start and resume; idling afterwards runs the
     * loading work it posted.
     */
    private static ExerciseAddEditActivity open(android.content.Intent intent) {
        ExerciseAddEditActivity activity =
                Robolectric.buildActivity(ExerciseAddEditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void save(ExerciseAddEditActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.exercise_name_input)).setText(name);
        activity.findViewById(R.id.save_button).performClick();
        idle();
    }

    private static void select(ExerciseAddEditActivity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /**
     * Writes the private field directly; the null receiver works only because the field is static.
     */
    private static void setSupporter(boolean supporter) throws Exception {
        Field field = SupporterUtils.class.getDeclaredField("supporter");
        field.setAccessible(true);
        field.setBoolean(null, supporter);
    }

    private static void idle() {
        // Advances the paused main looper by 100ms, running tasks that are due now or posted with
        // delays up to that.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }
}
