/*
 * Opens the plate calculator dialog from the menu of a set-logging screen and checks the status
 * line, the plate settings and the two result views. Each test seeds a fresh database with one
 * metric weight-and-reps exercise, opens the set screen for it and finds the dialog by tag.
 * Weights are typed straight into the input with no looper idle before the assertions, so the
 * expected status must update synchronously from the text change. Plate settings are reached
 * through nested dialog fragments sharing the calculator's parent fragment manager.
 */
package app.dalsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.db.ExerciseDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.ExerciseWeightUnit;
import com.github.talderia.galtavo.model.Plate;
import com.github.talderia.galtavo.util.IntentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Locale;

import ui.binding.PlateCalculatorBinding;

@RunWith(RobolectricTestRunner.class)
public class PlateCalculatorFragmentTest {

    @Test
    public void theSetScreenOpensItAndItShowsBarAndPlatesOrWhyNot() {
        DialogFragment dialog = openFromTheSetScreen();
        // The status line carries both the result and the reasons no load can be shown, such as a
        // target below the bar or above the limit.
        TextView status = dialog.requireView().findViewById(R.id.plate_calculator_status);
        EditText weight = dialog.requireView().findViewById(R.id.plate_calculator_weight_input);

        // No set yet, so the target starts at 0, below the default 20 kg bar.
        assertTrue(status.getText().toString().startsWith(
                dialog.getString(R.string.plate_calculator_below_bar).toUpperCase(Locale.US)));
        weight.setText("100");
        // The bar and 2 x 20 kg on each side.
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("20.0"));
        // 100 minus the 20 bar leaves 80, which is 40 on each side.
        assertTrue(status.getText().toString().contains("40.0"));
        // A target of 1001 goes over the calculator's limit, replacing the plate result with the
        // over-limit message.
        weight.setText("1001");
        assertTrue(status.getText().toString().startsWith(
                dialog.getString(R.string.plate_calculator_over_limit).toUpperCase(Locale.US)));
    }

    @Test
    public void aPlateAddedFromItsSettingsIsUsedAtOnce() {
        DialogFragment dialog = openFromTheSetScreen();
        TextView status = dialog.requireView().findViewById(R.id.plate_calculator_status);
        ((EditText) dialog.requireView().findViewById(R.id.plate_calculator_weight_input)).setText("101.5");
        assertFalse(status.getText().toString().contains("40.75"));

        dialog.requireView().findViewById(R.id.plate_calculator_settings_button).performClick();
        idle();
        // The plate settings dialog is added to the same manager as the calculator, so it is found
        // through the calculator's parent manager.
        DialogFragment plates = (DialogFragment) dialog.getParentFragmentManager()
                .findFragmentByTag("plate_calculator_settings_dialog_fragment");
        ListView list = plates.requireView().findViewById(R.id.plate_list_items);
        // Kept so that exactly one more row can be expected after the new plate is saved.
        int rows = list.getAdapter().getCount();
        plates.requireView().findViewById(R.id.plate_list_add_plate).performClick();
        idle();
        DialogFragment edit = (DialogFragment) dialog.getParentFragmentManager()
                .findFragmentByTag("plate_add_edit_dialog_fragment");
        text(edit, R.id.plate_edit_weight_input, "0.75");
        // A count of 2 gives one 0.75 plate per side, enough to reach the 40.75 side total.
        text(edit, R.id.plate_edit_count_input, "2");
        text(edit, R.id.plate_edit_height_input, "0.2");
        text(edit, R.id.plate_edit_width_input, "0.2");
        edit.requireView().findViewById(R.id.plate_edit_save_button).performClick();
        // The save shows an alert dialog, and the test confirms it before idling so the new plate
        // is stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The plate list and then the calculator follow the new plate.
        assertEquals(rows + 1, list.getAdapter().getCount());
        assertTrue(status.getText().toString(), status.getText().toString().contains("40.75"));
    }

    @Test
    public void aWeightBelowTheBarLeavesTheOtherViewEmptyToo() {
        DialogFragment dialog = openFromTheSetScreen();
        PlateCalculatorBinding binding = PlateCalculatorBinding.bind(dialog.requireView());
        // 100 is typed first so the plate list holds a computed load, then 10 must clear it again.
        binding.weightInput.setText("100");
        binding.weightInput.setText("10");

        // The plate view shows first, so the toggle turns to the list.
        binding.thirdButton.performClick();
        for (int i = 0; i < binding.plateList.getAdapter().getCount(); i++) {
            // Every plate row must show a count of zero after the target drops below the bar.
            assertEquals(0, ((Plate) binding.plateList.getAdapter().getItem(i)).getCount());
        }
    }

    /**
     * Sets up a fresh database and date, stores a metric weight-and-reps exercise, opens the set
     * screen for it and opens the calculator from the menu. The exercise id comes back from
     * saveExercise and goes into the intent, so the screen opens on that exercise.
     */
    private static DialogFragment openFromTheSetScreen() {
        // Runs AsyncTask work inline, so the screen's database loads finish on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // Fixes the app's current date, so the set screen opens on a known day with no sets
        // logged.
        App.setCurrentDate("2024-03-05");
        Exercise exercise = new Exercise();
        exercise.setName("Squat");
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        exercise.setWeightUnitId(ExerciseWeightUnit.Metric.getId());
        long id = new ExerciseDao(context).saveExercise(exercise).getItem().getId();
        TrainingLogActivity activity = Robolectric.buildActivity(TrainingLogActivity.class,
                IntentFactory.createTrainingLogIntent(context, id)).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_plate_calculator);
        idle();
        return (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("plate_calculator_dialog_fragment");
    }

    private static void text(DialogFragment dialog, int id, String value) {
        ((EditText) dialog.requireView().findViewById(id)).setText(value);
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper; unlike a timed idle, it does not
        // advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
