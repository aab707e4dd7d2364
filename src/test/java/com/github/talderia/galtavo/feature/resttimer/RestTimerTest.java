/*
 * Checks the rest timer: starting it from the training log's menu dialog, then the service
 * counting down, completing, and posting or clearing its notification. An anonymous subscriber is
 * registered on the event bus from InstanceHolder. It collects each remaining-seconds event and
 * counts completion events in fields the tests assert on. The service tests start RestTimerService
 * directly and move the main looper's clock forward with idleFor, so the countdown runs on
 * simulated time without real waiting.
 */
package com.github.talderia.galtavo.feature.resttimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.db.ExerciseDao;
import app.timer.RestTimerFragment;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.event.TimeRemainingEvent;
import com.github.talderia.galtavo.model.event.TimerCompleteEvent;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.NotificationHelper;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestTimerTest {

    private Application context;
    /**
     * Seconds reported by each TimeRemainingEvent, in arrival order. JUnit builds a new test
     * instance per test, so this list and completed start empty each time.
     */
    private final List<Long> remaining = new ArrayList<>();
    private int completed;

    private final Object subscriber = new Object() {
        @Subscribe
        public void onRemaining(TimeRemainingEvent event) {
            remaining.add(event.getTimeRemainingSeconds());
        }

        @Subscribe
        public void onComplete(TimerCompleteEvent event) {
            completed++;
        }
    };

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // Notification permission is granted up front so the service may post its notification.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The subscriber is registered before each test and unregistered after, so the bus never
        // keeps one from an earlier test.
        InstanceHolder.getInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        InstanceHolder.getInstance().unregister(subscriber);
    }

    @Test
    public void startFromTheTrainingLogStartsTheServiceForTheExercise() {
        // Fixes the current date, then saves a weight-and-reps exercise so the training log can be
        // opened for its id.
        App.setCurrentDate("2024-03-05");
        Exercise exercise = new Exercise();
        exercise.setName("Bench press");
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        long exerciseId = new ExerciseDao(context).saveExercise(exercise).getItem().getId();
        FragmentActivity activity = Robolectric.buildActivity(TrainingLogActivity.class,
                IntentFactory.createTrainingLogIntent(context, exerciseId)).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_rest_timer);
        idle();
        RestTimerFragment dialog = (RestTimerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("rest_timer_dialog_fragment");
        ((EditText) dialog.requireView().findViewById(R.id.timer_edit)).setText("90");

        // No idle follows: the service start is recorded at once and read back from the
        // application's shadow.
        dialog.requireView().findViewById(R.id.timer_btn_start).performClick();

        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(RestTimerService.class.getName(), started.getComponent().getClassName());
        // The intent carries the exercise id and the typed 90 seconds as extras.
        assertEquals(exerciseId, started.getLongExtra("exercise_id", 0));
        assertEquals(90, started.getLongExtra("duration_seconds", 0));
    }

    @Test
    public void countsDownThenCompletesAndLeavesANotification() {
        ServiceController<RestTimerService> service = start(3);
        // Starting reports the full 3 seconds at once and posts the notification.
        assertEquals(List.of(3L), remaining);
        assertNotNull(notification());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Three seconds of simulated time add 2 and 1 and then one completion, with no 0 event.
        // The service stops itself and leaves the notification in place.
        assertEquals(List.of(3L, 2L, 1L), remaining);
        assertEquals(1, completed);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNotNull(notification());
    }

    @Test
    public void stoppingTheServiceCancelsTheCountdownAndItsNotification() {
        ServiceController<RestTimerService> service = start(60);

        // Destroying the service straight after start, then running well past its 60 seconds, must
        // give no further ticks, no completion and no notification, and the service is not stopped
        // by itself.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertEquals(List.of(60L), remaining);
        assertEquals(0, completed);
        assertNull(notification());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    private ServiceController<RestTimerService> start(long seconds) {
        // Uses exercise id 7 with the given duration. create() followed by startCommand with flags
        // 0 and start id 1 delivers the intent as the system would.
        Intent intent = IntentFactory.createRestTimerIntent(context, 7, seconds);
        return Robolectric.buildService(RestTimerService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Looks up the rest timer notification by its id, which gives null once the notification has
     * been cancelled.
     */
    private android.app.Notification notification() {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationHelper.REST_TIMER_NOTIFICATION_ID);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
