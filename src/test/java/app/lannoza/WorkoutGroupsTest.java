/*
 * Runs today's workout groups through WorkoutGroupAddEditFragment, shown over ExerciseListActivity
 * on a freshly reset database: create, edit with an extra exercise, copy and delete. State is
 * checked directly in SQL through DatabaseHelper and through WorkoutGroupDao's list of groups
 * dated App.getCurrentDate(). An anonymous subscriber on the shared bus records which group names
 * the saves announce. The exercise lookups rely on "Barbell Curl" and "Cable Curl" being present
 * after the reset.
 */
package app.lannoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.db.WorkoutGroupDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.list.ExerciseListActivity;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.model.event.ExerciseSelectedForGroupEvent;
import com.github.talderia.galtavo.model.event.WorkoutGroupEvent;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Today's workout groups through their add/edit dialog: create, add an exercise, copy, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutGroupsTest {

    private FragmentActivity activity;

    /**
     * Kept so tearDown can drive the activity through the rest of its lifecycle.
     */
    private ActivityController<ExerciseListActivity> controller;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DatabaseHelper.reset(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(ExerciseListActivity.class).setup();
        activity = controller.get();
    }

    /** Ends the activity so its fragments leave the shared event bus. */
    @After
    public void tearDown() {
        // The lifecycle steps run in order: pause, then stop, then destroy.
        controller.pause().stop().destroy();
    }

    /**
     * longForQuery reads the first column of the first row, so the name must exist; with no
     * matching row it throws instead of returning a default.
     */
    private long exerciseId(String name) {
        return DatabaseUtils.longForQuery(DatabaseHelper.getInstance(activity).getReadableDatabase(),
                "SELECT _id FROM exercise WHERE name=?", new String[]{name});
    }

    /**
     * The id is pasted into the SQL, which is why no selection arguments are passed.
     */
    private long members(long groupId) {
        return DatabaseUtils.longForQuery(DatabaseHelper.getInstance(activity).getReadableDatabase(),
                "SELECT COUNT(*) FROM LannoZaExercise WHERE workout_group_id=" + groupId, null);
    }

    /**
     * Shows the dialog under the tag "group", then idles so its view exists before the caller uses
     * it.
     */
    private WorkoutGroupAddEditFragment show(WorkoutGroupAddEditFragment fragment) {
        FragmentUtils.showDialogFragment(activity.getSupportFragmentManager(), fragment, "group");
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Fills in the name and presses save; the idle lets the save and any event it posts finish.
     */
    private static void save(WorkoutGroupAddEditFragment fragment, String name) {
        ((EditText) fragment.getView().findViewById(R.id.name)).setText(name);
        fragment.getView().findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only groups dated App.getCurrentDate() are counted, so the copy is expected to land on that
     * date too.
     */
    private List<WorkoutGroup> today() {
        return new WorkoutGroupDao(activity).getByDate(App.getCurrentDate());
    }

    @Test
    public void createEditCopyAndDeleteAGroup() {
        // Collects the name of every WorkoutGroupEvent posted while home is registered.
        List<String> posted = new ArrayList<>();
        Object home = new Object() {
            @Subscribe
            public void onWorkoutGroupEvent(WorkoutGroupEvent event) {
                posted.add(event.getWorkoutGroup().getName());
            }
        };
        InstanceHolder.getInstance().register(home);
        show(WorkoutGroupAddEditFragment.newInstanceWithExercises(new long[]{exerciseId("Barbell Curl")}, 0));
        // The dialog is fetched back by its tag to get the instance the manager shows.
        WorkoutGroupAddEditFragment create = (WorkoutGroupAddEditFragment)
                activity.getSupportFragmentManager().findFragmentByTag("group");
        save(create, "Arms");
        assertEquals(1, today().size());
        WorkoutGroup arms = today().get(0);
        assertEquals("Arms", arms.getName());
        // The group starts with the one exercise passed to newInstanceWithExercises.
        assertEquals(1, members(arms.getId()));

        WorkoutGroupAddEditFragment edit = show(WorkoutGroupAddEditFragment.newInstanceEdit(arms.getId()));
        Exercise cable = new Exercise();
        cable.setId(exerciseId("Cable Curl"));
        cable.setName("Cable Curl");
        // Posting a selection while the edit dialog is open adds Cable Curl to the group being
        // edited, without any list picker.
        InstanceHolder.getInstance().post(new ExerciseSelectedForGroupEvent(cable));
        save(edit, "Biceps");
        assertEquals("Biceps", new WorkoutGroupDao(activity).getById(arms.getId()).getName());
        // The save both renames the group and adds the selected exercise, so the group now has 2
        // members.
        assertEquals(2, members(arms.getId()));
        // Unregistering before the copy keeps later saves out of posted, so it holds only the
        // create and edit names.
        InstanceHolder.getInstance().unregister(home);
        assertEquals(Arrays.asList("Arms", "Biceps"), posted);

        save(show(WorkoutGroupAddEditFragment.newInstanceCopy(arms.getId())), "Biceps 2");
        // Copying keeps the original and adds a second group for today.
        assertEquals(2, today().size());

        WorkoutGroupAddEditFragment delete = show(WorkoutGroupAddEditFragment.newInstanceEdit(arms.getId()));
        delete.getView().findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, today().size());
        // The group left is the copy; only its name's prefix is checked.
        assertTrue(today().get(0).getName().startsWith("Biceps 2"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        // A name that is only a space counts as empty, so the save stores nothing.
        save(show(WorkoutGroupAddEditFragment.newInstanceWithExercises(new long[]{exerciseId("Barbell Curl")}, 0)), " ");
        assertTrue(today().isEmpty());
    }
}
