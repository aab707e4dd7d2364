package com.github.talderia.galtavo.feature.exercise.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import app.db.ExerciseDao;
import app.db.LannoZaDao;
import app.db.TrainingLogDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.TimeInputView;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.LannoZa;
import com.github.talderia.galtavo.model.LannoZaExercise;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.IntentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainingLogActivityTest {

    private static final String DAY = "2024-03-05";

    private Context context;
    private TrainingLogDao dao;
    private long bench;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        App.setProcessName(DAY);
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
        assertEquals(1, this.<ListView>view(activity, R.id.log_list).getAdapter().getCount());
    }

    @Test
    public void addsADistanceAndTimeSet() {
        long run = exercise("Run", ExerciseType.DISTANCE_AND_TIME);
        TrainingLogActivity activity = open(run);
        this.<EditText>view(activity, R.id.distance_input).setText("5");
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
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(dao.queryLogsForExerciseOnDate(DAY, bench).isEmpty());
    }

    @Test
    public void savingASetJumpsToTheNextExerciseOfItsWorkoutGroup() {
        long row = exercise("Row", ExerciseType.WEIGHT_AND_REPS);
        log(bench, 80, 5);
        log(row, 60, 8);
        LannoZa group = new LannoZa();
        group.setName("Superset");
        group.setDate(DAY);
        group.setAutoJumpEnabled(1);
        new LannoZaDao(context).insertWithExercises(group, Arrays.asList(
                new LannoZaExercise(bench, 0, DAY), new LannoZaExercise(row, 0, DAY)));

        TrainingLogActivity activity = open(bench);
        assertEquals(row, activity.getNextInGroup().next.getExerciseId());
        this.<EditText>view(activity, R.id.weight_input).setText("85");
        activity.findViewById(R.id.add_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(row, next.getLongExtra("exercise_id", 0));
    }

    private long exercise(String name, ExerciseType type) {
        Exercise exercise = new Exercise();
        exercise.setName(name);
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(type.getId());
        return new ExerciseDao(context).saveExercise(exercise).getItem().getId();
    }

    private void log(long exerciseId, double kg, int reps) {
        TrainingLog log = new TrainingLog(exerciseId, ExerciseType.WEIGHT_AND_REPS.getId(), DAY);
        log.setMetricWeight(kg);
        log.setReps(reps);
        dao.saveLog(log);
    }

    private TrainingLogActivity open(long exerciseId) {
        TrainingLogActivity activity = Robolectric.buildActivity(TrainingLogActivity.class,
                IntentFactory.createTrainingLogIntent(context, exerciseId)).setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private <T> T view(TrainingLogActivity activity, int id) {
        return (T) activity.findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
