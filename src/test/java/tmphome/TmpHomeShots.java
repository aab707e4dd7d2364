package tmphome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.feature.home.MainActivity;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.AppSettings;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Temporary: screenshots with data. Deleted after use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpHomeShots {
    @Test
    public void shots() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppSettings.setTrainingLogInitialLoad(false);
        AppSettings.setUnitSystem(true);
        AppSettings.setChangeLogLastVersionCode("1");
        Exercise e = new Exercise();
        e.setName("Front Squat");
        e.setCategoryId(1);
        e.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        long id = new ExerciseDao(RuntimeEnvironment.getApplication()).saveExercise(e).getItem().getId();
        String date = "2024-03-05";
        for (int i = 0; i < 3; i++) {
            TrainingLog log = new TrainingLog(id, ExerciseType.WEIGHT_AND_REPS.getId(), date);
            log.setMetricWeight(100 + 5 * i);
            log.setReps(5);
            new TrainingLogDao(RuntimeEnvironment.getApplication()).saveLog(log);
        }
        shot(Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("date", date)).setup().get(), "Main");
        shot(Robolectric.buildActivity(TrainingLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainingLogActivity.class).putExtra("exercise_id", id)).setup().get(), "TrainingLog");
        Intent timer = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("date", date)
                .setAction(MainActivity.ACTION_SHOW_WORKOUT_TIMER);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, timer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TIMER dialog: " + m.getSupportFragmentManager().findFragmentByTag("workout_time_dialog_fragment"));
    }

    private void shot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("/work/main/target-HOME/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
