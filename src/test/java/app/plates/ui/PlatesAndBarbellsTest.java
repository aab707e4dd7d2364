/*
 * Drives the barbell default weight dialog, the plate edit dialog and the plate list through
 * Robolectric on a bare FragmentActivity, then checks the results by querying BarbellDao and
 * PlateDao directly. Each dialog is shown under one tag by show, filled through text, and answered
 * by pressing the latest alert dialog's button. After each step, idle drains the main looper so
 * queued work has finished before anything is asserted. Plate tests compare against the number of
 * kilogram plates read at their start, so they hold whatever the seeded list contains.
 */
package app.plates.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.barbell.BarbellDefaultWeightDialogFragment;
import app.db.BarbellDao;
import app.db.PlateDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Barbell;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseWeightUnit;
import com.github.talderia.galtavo.model.Plate;
import com.github.talderia.galtavo.model.WeightUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatesAndBarbellsTest {

    private Context context;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Runs AsyncTask work inline on the calling thread, so database writes started by a dialog
        // are done once the looper is idled; it is set before the activity or any dialog exists.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // A plain FragmentActivity is enough as host, since the tests only use its support
        // fragment manager to show dialogs.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void defaultBarbellWeightIsPerUnitAndAnExerciseBarbellOverridesIt() {
        DialogFragment dialog = show(BarbellDefaultWeightDialogFragment.newInstance(WeightUnit.Kg));
        text(dialog, R.id.edit_text, "15");
        dialog.requireView().findViewById(R.id.auto_backup_value_button).performClick();
        idle();

        BarbellDao dao = new BarbellDao(context);
        // After saving 15 for kilograms, the Kg default reads 15 and the Lbs default still reads
        // 45. Exercise 7 has no barbell of its own, so it falls back to the Kg default of 15.
        assertEquals(15, dao.getDefault(WeightUnit.Kg).getWeightRounded(), 0.001);
        assertEquals(45, dao.getDefault(WeightUnit.Lbs).getWeightRounded(), 0.001);
        assertEquals(15, dao.getOrDefault(WeightUnit.Kg, 7).getWeightRounded(), 0.001);

        Barbell own = new Barbell();
        own.setExerciseId(7);
        own.setUnit(PlateDao.unitIdOf(WeightUnit.Kg));
        own.setWeight(10);
        // Exercise 7 now owns a 10 kg barbell, so getOrDefault returns 10 for it, while exercise
        // 8, which has none, still gets the default of 15.
        dao.insert(own);
        assertEquals(10, dao.getOrDefault(WeightUnit.Kg, 7).getWeightRounded(), 0.001);
        assertEquals(15, dao.getOrDefault(WeightUnit.Kg, 8).getWeightRounded(), 0.001);
    }

    @Test
    public void addsEditsDeletesAndResetsPlates() {
        PlateDao dao = new PlateDao(context);
        // Starting number of kilogram plates; the delete and reset steps below are checked against
        // it.
        int defaults = dao.querySortedPlates(WeightUnit.Kg).size();

        fillAndSave(PlateEditFragment.newInstance(WeightUnit.Kg), "0.75", "2");
        Plate added = find(dao.querySortedPlates(WeightUnit.Kg), 0.75);
        assertEquals(2, added.getCount());

        // Editing the found plate with the same weight updates its count from 2 to 4.
        fillAndSave(PlateEditFragment.newInstance(added), "0.75", "4");
        assertEquals(4, find(dao.querySortedPlates(WeightUnit.Kg), 0.75).getCount());

        // A new weight previewed and cancelled can be typed back and saved, not a duplicate.
        DialogFragment revert = show(PlateEditFragment.newInstance(find(dao.querySortedPlates(WeightUnit.Kg), 0.75)));
        fill(revert, "0.8", "4");
        revert.requireView().findViewById(R.id.plate_edit_save_button).performClick();
        // Changing the weight to 0.8 makes save raise an alert, and its negative button is pressed
        // to back out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        fill(revert, "0.75", "6");
        revert.requireView().findViewById(R.id.plate_edit_save_button).performClick();
        confirm();
        // The count of 6 on the 0.75 plate shows the second save went to that same plate.
        assertEquals(6, find(dao.querySortedPlates(WeightUnit.Kg), 0.75).getCount());

        DialogFragment edit = show(PlateEditFragment.newInstance(find(dao.querySortedPlates(WeightUnit.Kg), 0.75)));
        edit.requireView().findViewById(R.id.plate_edit_delete_button).performClick();
        confirm();
        // Deleting the plate added in this test brings the kilogram list back to its starting
        // size.
        assertEquals(defaults, dao.querySortedPlates(WeightUnit.Kg).size());

        fillAndSave(PlateEditFragment.newInstance(WeightUnit.Kg), "0.75", "2");
        DialogFragment list = show(PlateListFragment.newInstance(kgExercise()));
        list.requireView().findViewById(R.id.plate_list_reset_button).performClick();
        // The reset confirmation carries a checkbox, which is ticked before the positive button is
        // pressed.
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) reset.findViewById(R.id.reset_plates_checkbox)).setChecked(true);
        confirm();
        // The 0.75 plate added just before the reset is gone, leaving the starting count.
        assertEquals(defaults, dao.querySortedPlates(WeightUnit.Kg).size());
    }

    @Test
    public void anOddPlateCountIsRefused() {
        PlateDao dao = new PlateDao(context);
        int before = dao.querySortedPlates(WeightUnit.Kg).size();
        DialogFragment dialog = show(PlateEditFragment.newInstance(WeightUnit.Kg));
        fill(dialog, "0.75", "3");
        // A count of 3 is odd, so save is refused without any confirmation alert, and confirm is
        // not called.
        dialog.requireView().findViewById(R.id.plate_edit_save_button).performClick();

        assertEquals(context.getString(R.string.plate_count_even_error), ShadowToast.getTextOfLatestToast());
        assertEquals(before, dao.querySortedPlates(WeightUnit.Kg).size());
        // isRemoving is false, so the edit dialog stays open with its input after the refusal.
        assertFalse(dialog.isRemoving());
    }

    /**
     * Builds an exercise that is never saved, with only a name and the metric weight unit set.
     */
    static Exercise kgExercise() {
        Exercise exercise = new Exercise();
        exercise.setName("Bench press");
        exercise.setWeightUnitId(ExerciseWeightUnit.Metric.getId());
        return exercise;
    }

    /**
     * Relies on pressing save to open a confirmation alert, which confirm then accepts.
     */
    private void fillAndSave(PlateEditFragment fragment, String weight, String count) {
        DialogFragment dialog = show(fragment);
        fill(dialog, weight, count);
        dialog.requireView().findViewById(R.id.plate_edit_save_button).performClick();
        confirm();
    }

    /**
     * Height and width are always filled with 0.2, so every plate saved through these helpers
     * carries those dimensions.
     */
    private void fill(DialogFragment dialog, String weight, String count) {
        text(dialog, R.id.plate_edit_weight_input, weight);
        text(dialog, R.id.plate_edit_count_input, count);
        text(dialog, R.id.plate_edit_height_input, "0.2");
        text(dialog, R.id.plate_edit_width_input, "0.2");
    }

    /**
     * Matches by exact double equality on getWeightRounded, so the weight passed must equal the
     * rounded value. If nothing matches, the test fails with an AssertionError naming the weight.
     */
    private static Plate find(List<Plate> plates, double weight) {
        for (Plate plate : plates) {
            if (plate.getWeightRounded() == weight) {
                return plate;
            }
        }
        throw new AssertionError("no plate of " + weight);
    }

    private DialogFragment show(DialogFragment dialog) {
        // Every dialog shares the tag "dialog". The looper is idled so the fragment's view exists
        // before requireView is called.
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        idle();
        return dialog;
    }

    private static void text(DialogFragment dialog, int id, String value) {
        ((EditText) dialog.requireView().findViewById(id)).setText(value);
    }

    private static void confirm() {
        // Acts on whichever alert was shown most recently, so callers must run it right after the
        // step that opens the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
