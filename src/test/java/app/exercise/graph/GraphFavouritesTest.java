/*
 * Saves a graph favourite through its dialog and checks that picking it from the list announces it
 * on the shared event bus. The test opens GraphFavouriteDialogFragment for one saved exercise and
 * graph type 13. It confirms the save through the apply button and the alert it raises, then reads
 * the stored group back through ExerciseGraphFavouriteDao. While the test is registered on the
 * bus, its subscriber collects each posted group in a list, so a click on the saved entry can be
 * checked by what was posted and by the dialog's removal.
 */
package app.exercise.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.db.ExerciseDao;
import app.db.ExerciseGraphFavouriteDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseGraphFavouriteGroup;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.event.ExerciseGraphFavouriteSelectedEvent;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraphFavouritesTest {

    /**
     * Filled only by onFavouriteSelected while this test is registered on the bus, so it reflects
     * only events from the item click.
     */
    private final List<ExerciseGraphFavouriteGroup> selected = new ArrayList<>();

    /**
     * Otto calls this for each ExerciseGraphFavouriteSelectedEvent posted while the test is
     * registered.
     */
    @Subscribe
    public void onFavouriteSelected(ExerciseGraphFavouriteSelectedEvent event) {
        selected.add(event.getGroup());
    }

    @Test
    public void savedFavouriteIsListedAndPicksItsGraph() {
        DatabaseHelper.reset(RuntimeEnvironment.getApplication());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Exercise exercise = new Exercise();
        exercise.setName("Bench press");
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        // The saved copy carries the id the stored favourite must point back to.
        exercise = new ExerciseDao(RuntimeEnvironment.getApplication()).saveExercise(exercise).getItem();
        ArrayList<Exercise> exercises = new ArrayList<>();
        exercises.add(exercise);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GraphFavouriteDialogFragment dialog = GraphFavouriteDialogFragment.newInstance(exercises, 13);
        dialog.show(activity.getSupportFragmentManager(), "graph_favourites");
        idle();

        dialog.requireView().findViewById(R.id.button_apply).performClick();
        // The save happens only after the positive button of the alert raised by the apply button
        // is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the save and the list refresh finish before the store and the list are read.
        idle();

        List<ExerciseGraphFavouriteGroup> groups = new ExerciseGraphFavouriteDao(activity).getGroups();
        assertEquals(1, groups.size());
        assertEquals(13, groups.get(0).getGraphTypeId());
        assertEquals(exercise.getId(), groups.get(0).getExercises().get(0).getId());
        ListView list = dialog.requireView().findViewById(R.id.graph_new_favourite_list);
        // The newly saved favourite shows up in the dialog's list without reopening it.
        assertEquals(1, list.getAdapter().getCount());

        // Registering here, rather than earlier, keeps the save step from adding anything to
        // selected.
        InstanceHolder.getInstance().register(this);
        try {
            shadowOf(list).performItemClick(0);
            idle();
        } finally {
            // Unregistering in finally keeps this instance off the shared bus even if the click
            // throws, so other tests never deliver events to it.
            InstanceHolder.getInstance().unregister(this);
        }
        assertEquals(1, selected.size());
        assertEquals(13, selected.get(0).getGraphTypeId());
        // Choosing a favourite also dismisses the dialog, so no fragment with its tag is left.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("graph_favourites") == null);
    }

    /**
     * Runs only the main-looper tasks already due, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
