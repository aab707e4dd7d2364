/*
 * Runs the personal-record recalculation screen against four saved squat sets and checks which
 * sets it marks. The activity is launched through the intent factory, its confirmation dialog is
 * accepted, and the main looper is idled. Because AsyncTask work runs inline, the recalculation
 * has finished by that point and the activity is finishing.
 */
package com.github.talderia.galtavo.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.IntentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatePersonalRecordsTest {

    @Test
    public void confirmedRecalculationMarksTheRecordSets() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        Exercise exercise = new Exercise();
        exercise.setName("Squat");
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        long squat = new ExerciseDao(context).saveExercise(exercise).getItem().getId();
        TrainingLogDao dao = new TrainingLogDao(context);
        // Saved sets carry no record flags until the records are calculated.
        save(dao, squat, "2024-02-01", 100, 5);
        // Four sets of weight by reps in save order: 100×5, 90×5, 95×8 and 120×3.
        save(dao, squat, "2024-02-02", 90, 5);
        save(dao, squat, "2024-02-03", 95, 8);
        save(dao, squat, "2024-02-04", 120, 3);

        // A confirmation dialog is expected as soon as the activity is up; the next line accepts
        // it.
        CalculatePersonalRecordsActivity activity = Robolectric.buildActivity(
                CalculatePersonalRecordsActivity.class,
                IntentFactory.createCalculateRecordsIntent(context, true)).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Boolean> records = new ArrayList<>();
        List<Integer> firsts = new ArrayList<>();
        // Flags are read in the order queryLogsForExercise returns the logs, and the expected
        // lists line up with the save order.
        for (TrainingLog log : dao.queryLogsForExercise(squat)) {
            records.add(log.isPersonalRecord());
            firsts.add(log.getIsPersonalRecordFirst());
        }
        // Only the 90×5 set is not a record. Of the three records, the 100×5 and 95×8 sets carry
        // the first-record mark and the 120×3 set does not.
        assertEquals(Arrays.asList(true, false, true, true), records);
        assertEquals(Arrays.asList(1, 0, 1, 0), firsts);
        assertTrue(activity.isFinishing());
    }

    /**
     * Saves one weight-and-reps set for the exercise on the given date with a metric weight,
     * leaving the record flags unset.
     */
    private static void save(TrainingLogDao dao, long exerciseId, String date, double kg, int reps) {
        TrainingLog log = new TrainingLog(exerciseId, ExerciseType.WEIGHT_AND_REPS.getId(), date);
        log.setMetricWeight(kg);
        log.setReps(reps);
        dao.saveLog(log);
    }
}
