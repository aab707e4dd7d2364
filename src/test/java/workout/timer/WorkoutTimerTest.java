package workout.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.db.WorkoutTimeDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.feature.home.MainActivity;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.WorkoutTime;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.IntentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTimerTest {

    private static final int NOTIFICATION_ID = 300;

    private Application context;
    private String today;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        today = DateUtils.formatIsoDate(Calendar.getInstance());
    }

    @Test
    public void startThenStopSavesTheWorkoutTimeAndEndsTheNotification() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        show(activity, today).requireView().findViewById(R.id.cancelButton1).performClick();
        idle();
        assertEquals(today, timerPrefs().getString("workout_date", null));
        assertNotNull(notificationManager().getNotification(NOTIFICATION_ID));

        Thread.sleep(20);
        show(activity, today).requireView().findViewById(R.id.cancelButton2).performClick();
        idle();

        WorkoutTime saved = new WorkoutTimeDao(context).findByDate(today).get();
        assertFalse(saved.getEndOffsetDateTime().isBefore(saved.getStartOffsetDateTime()));
        assertNull(timerPrefs().getString("workout_date", null));
        assertNull(notificationManager().getNotification(NOTIFICATION_ID));
    }

    @Test
    public void theHomeScreenShowsTheRunningTimerAndItsNotificationOpensIt() {
        AppSettings.setTrainingLogInitialLoad(false);
        AppSettings.setChangeLogLastVersionCode("1");
        App.setCurrentDate(today);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        show(host, today).requireView().findViewById(R.id.cancelButton1).performClick();
        idle();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewPager pager = home.findViewById(R.id.day_pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        View timerRow = page.requireView().findViewById(R.id.timer_row);
        assertEquals(View.VISIBLE, timerRow.getVisibility());
        timerRow.performClick();
        idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("workout_time_dialog_fragment"));

        Notification notification = notificationManager().getNotification(NOTIFICATION_ID);
        Intent endAction = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, endAction).setup().get();
        idle();
        assertNotNull(opened.getSupportFragmentManager().findFragmentByTag("workout_time_dialog_fragment"));
    }

    @Test
    public void theHomeMenuStartsTheTimerOnADayWithNoSavedTime() {
        AppSettings.setTrainingLogInitialLoad(false);
        AppSettings.setChangeLogLastVersionCode("1");
        App.setCurrentDate(today);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(home).clickMenuItem(R.id.menu_main_workout_time);
        idle();

        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("workout_time_dialog_fragment");
        dialog.requireView().findViewById(R.id.cancelButton1).performClick();
        idle();
        assertEquals(today, timerPrefs().getString("workout_date", null));
    }

    @Test
    public void editedTimesAreSavedAndAnEndBeforeTheStartIsRefused() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkoutTimeFragment dialog = show(activity, "2024-03-05");
        pickTime(dialog, R.id.secondInput, 9, 0);
        pickTime(dialog, R.id.firstInput, 10, 30);
        assertEquals("1h 30m 00s",
                ((EditText) dialog.requireView().findViewById(R.id.thirdInput)).getText().toString());
        dialog.requireView().findViewById(R.id.submitButton).performClick();
        idle();

        WorkoutTime saved = new WorkoutTimeDao(context).findByDate("2024-03-05").get();
        assertEquals(Duration.ofMinutes(90),
                Duration.between(saved.getStartOffsetDateTime(), saved.getEndOffsetDateTime()));

        WorkoutTimeFragment again = show(activity, "2024-03-06");
        pickTime(again, R.id.secondInput, 11, 0);
        pickTime(again, R.id.firstInput, 10, 0);
        again.requireView().findViewById(R.id.submitButton).performClick();
        assertEquals(context.getString(R.string.toast_workout_time_no_start_time), ShadowToast.getTextOfLatestToast());
        assertFalse(new WorkoutTimeDao(context).findByDate("2024-03-06").isPresent());
    }

    @Test
    public void autoStartSettingStartsTheTimerWithTheDaysFirstSet() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkoutTimeSettingsFragment settings = WorkoutTimeSettingsFragment.Companion.newInstance();
        settings.show(host.getSupportFragmentManager(), "settings");
        idle();
        assertFalse(AppSettings.isWorkoutTimeAutoStartEnabled());

        settings.requireView().findViewById(R.id.checkable1).performClick();
        assertTrue(AppSettings.isWorkoutTimeAutoStartEnabled());
        App.setCurrentDate(today);
        logSet("Bench press");

        assertEquals(today, timerPrefs().getString("workout_date", null));
    }

    @Test
    public void autoStartTakesTheDaysSetsInAnyOrder() {
        AppSettings.setWorkoutTimeAutoStartEnabled(true);
        List<TrainingLog> logs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TrainingLog log = new TrainingLog(1, ExerciseType.WEIGHT_AND_REPS.getId(), today);
            log.setReps(5);
            logs.add(new TrainingLogDao(context).saveLog(log).getItem());
        }
        // Moved sets come grouped by exercise, not in id order.
        TimerSyncHelper.onLogsSaved(context, Arrays.asList(logs.get(0), logs.get(2), logs.get(1)));

        assertEquals(today, timerPrefs().getString("workout_date", null));
    }

    private void logSet(String name) {
        Exercise exercise = new Exercise();
        exercise.setName(name);
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        long id = new ExerciseDao(context).saveExercise(exercise).getItem().getId();
        TrainingLogActivity activity = Robolectric.buildActivity(TrainingLogActivity.class,
                IntentFactory.createTrainingLogIntent(context, id)).setup().get();
        idle();
        ((EditText) activity.findViewById(R.id.weight_input)).setText("100");
        ((EditText) activity.findViewById(R.id.reps_input)).setText("5");
        activity.findViewById(R.id.add_button).performClick();
        idle();
    }

    private WorkoutTimeFragment show(FragmentActivity activity, String date) {
        WorkoutTimeFragment dialog = WorkoutTimeFragment.createWithWorkoutDate(date);
        dialog.show(activity.getSupportFragmentManager(), "workout_time");
        idle();
        return dialog;
    }

    private static void pickTime(WorkoutTimeFragment dialog, int inputId, int hour, int minute) {
        dialog.requireView().findViewById(inputId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private SharedPreferences timerPrefs() {
        return context.getSharedPreferences("workout_timer_preferences", Context.MODE_PRIVATE);
    }

    private org.robolectric.shadows.ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
