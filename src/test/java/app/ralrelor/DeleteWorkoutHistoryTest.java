/*
 * Seeds four training logs for two exercises and opens the delete workout history dialog by
 * invoking the settings preference's click listener. It then works the dialog's radios, date
 * pickers and delete button through the dialog's root view. Each test reads the outcome either
 * from the latest toast or by counting training_log rows with a raw SQL condition. Date pickers
 * and the confirmation are found as the most recent alert dialog, so every helper idles the main
 * looper after its click to let the next dialog appear first.
 */
package app.ralrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.settings.SettingsActivity;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.event.ExerciseSelectedEvent;
import com.github.talderia.galtavo.util.InstanceHolder;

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
 * Delete workout history, opened from the settings list: a date range or all workouts, all or
 * picked exercises, and a confirmation that needs its box ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteWorkoutHistoryTest {

    private Context context;
    private View form;

    @Before
    public void openDeleteHistory() {
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // Set before any log is saved, so AsyncTask work runs inline from here on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Exercise 37 gets three logs on three different days, and exercise 38 gets one log on the
        // middle day, giving four rows in all.
        log(37, "2024-03-01");
        log(37, "2024-03-10");
        log(38, "2024-03-10");
        log(37, "2024-03-20");

        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // The settings list lives in the framework fragment manager, while the dialog it opens is
        // looked up below in the support fragment manager.
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentByTag("settings_fragment");
        Preference delete = settings.findPreference("delete_workout_history");
        // The listener is called directly instead of clicking a list row.
        delete.getOnPreferenceClickListener().onPreferenceClick(delete);
        idle();
        form = ((DeleteWorkoutHistoryDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("delete_workout_history_fragment")).getView();
    }

    @Test
    public void rangeOfAllExercisesDeletesOnlyTheWorkoutsInside() {
        click(R.id.specifiedWorkoutsRadio);
        // Picker months start at zero, so month 2 is the month of the seeded logs. Days 5 to 15
        // enclose only the two logs dated the 10th.
        pickDate(R.id.start_date_field, 2024, 2, 5);
        pickDate(R.id.end_date_field, 2024, 2, 15);
        click(R.id.allExercisesRadio);
        click(R.id.deleteButton);

        confirm(true);

        assertEquals(0, count("date = '2024-03-10'"));
        // Four rows minus the two on the 10th leaves 2; the condition "1" counts every row.
        assertEquals(2, count("1"));
    }

    @Test
    public void pickedExerciseIsDeletedOnlyOnceTheBoxIsTicked() {
        click(R.id.allWorkoutsRadio);
        click(R.id.selectedExercisesRadio);
        // The exercise choice arrives as an event posted on the shared InstanceHolder bus, not
        // through a picker view.
        InstanceHolder.getInstance().post(new ExerciseSelectedEvent(new ExerciseDao(context).getById(38)));
        click(R.id.deleteButton);

        AlertDialog confirmation = confirm(false);
        assertEquals(context.getString(R.string.delete_workouts_must_check_toast), ShadowToast.getTextOfLatestToast());
        // With the box unticked, the positive button only shows a toast, and all 4 rows remain.
        assertEquals(4, count("1"));

        ((CheckBox) confirmation.findViewById(R.id.verify_checkbox)).setChecked(true);
        // The same confirmation dialog is pressed again once its box is ticked.
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("exercise_id = 38"));
        // Only the single log of exercise 38 goes. Its day is shared with exercise 37, but all
        // workouts were chosen, and exercise 37 keeps its 3 rows.
        assertEquals(3, count("exercise_id = 37"));
    }

    @Test
    public void formRefusesAMissingChoiceAndARangeOfOneDay() {
        click(R.id.deleteButton);
        // Pressing delete with no workout radio chosen only shows the no workouts toast.
        assertEquals(context.getString(R.string.delete_workouts_no_workouts_selected_toast), ShadowToast.getTextOfLatestToast());

        click(R.id.specifiedWorkoutsRadio);
        pickDate(R.id.start_date_field, 2024, 2, 10);
        pickDate(R.id.end_date_field, 2024, 2, 10);
        click(R.id.deleteButton);
        // A start and an end on the same day are refused with their own toast.
        assertEquals(context.getString(R.string.delete_workouts_same_dates_toast), ShadowToast.getTextOfLatestToast());

        pickDate(R.id.end_date_field, 2024, 2, 11);
        click(R.id.selectedExercisesRadio);
        click(R.id.deleteButton);
        assertEquals(context.getString(R.string.delete_workouts_no_selected_exercises_toast), ShadowToast.getTextOfLatestToast());
        // The latest alert is still the last date picker, so none of the refused presses opened a
        // confirmation, and all 4 rows are still there.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof DatePickerDialog);
        assertEquals(4, count("1"));
    }

    private void log(long exerciseId, String date) {
        TrainingLog log = new TrainingLog(exerciseId, 0, date);
        log.setMetricWeight(50);
        log.setReps(5);
        new TrainingLogDao(context).saveLog(log);
    }

    private void click(int id) {
        form.findViewById(id).performClick();
        idle();
    }

    /**
     * Month is zero based, as DatePickerDialog.updateDate expects.
     */
    private void pickDate(int fieldId, int year, int month, int day) {
        click(fieldId);
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Sets the box to the given state before pressing the positive button, and returns the dialog
     * so a test can tick it and press again.
     */
    private AlertDialog confirm(boolean tick) {
        AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) confirmation.findViewById(R.id.verify_checkbox)).setChecked(tick);
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return confirmation;
    }

    /**
     * The condition is appended straight into the SQL, so callers pass complete expressions such
     * as "exercise_id = 38".
     */
    private long count(String where) {
        return DatabaseUtils.longForQuery(DatabaseHelper.getInstance(context).getReadableDatabase(),
                "SELECT COUNT(*) FROM training_log WHERE " + where, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
