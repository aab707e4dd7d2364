package app.dalsatia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.db.ExerciseDao;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.ExerciseWeightUnit;
import com.github.talderia.galtavo.util.IntentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PlateCalculatorFragmentTest {

    @Test
    public void theSetScreenOpensItAndItShowsBarAndPlatesOrWhyNot() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        App.setProcessName("2024-03-05");
        Exercise exercise = new Exercise();
        exercise.setName("Squat");
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        exercise.setWeightUnitId(ExerciseWeightUnit.Metric.getId());
        long id = new ExerciseDao(context).saveExercise(exercise).getItem().getId();
        TrainingLogActivity activity = Robolectric.buildActivity(TrainingLogActivity.class,
                IntentFactory.createTrainingLogIntent(context, id)).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_plate_calculator);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("plate_calculator_dialog_fragment");
        TextView status = dialog.requireView().findViewById(R.id.plate_calculator_status);
        EditText weight = dialog.requireView().findViewById(R.id.plate_calculator_weight_input);

        // No set yet, so the target starts at 0, below the default 20 kg bar.
        assertTrue(status.getText().toString().startsWith(
                dialog.getString(R.string.plate_calculator_below_bar).toUpperCase(Locale.US)));
        weight.setText("100");
        // The bar and 2 x 20 kg on each side.
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("20.0"));
        assertTrue(status.getText().toString().contains("40.0"));
        weight.setText("1001");
        assertTrue(status.getText().toString().startsWith(
                dialog.getString(R.string.plate_calculator_over_limit).toUpperCase(Locale.US)));
    }
}
