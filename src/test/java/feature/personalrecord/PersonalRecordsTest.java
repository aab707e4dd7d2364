/*
 * Checks an exercise's personal-records page. Setup logs four bench-press sets against a freshly
 * created exercise; the test then opens the exercise overview, finds the records page among its
 * fragments and reads the list through its header wrapper. Switching the type spinner changes the
 * list from actual records to estimated one-rep maxes, and clicking a row opens a history dialog
 * found by tag. AsyncTasks run inline, and each idle advances the main looper 200 ms so that loads
 * and dialogs settle.
 */
package feature.personalrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.store.DatabaseHelper;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.overview.ExerciseOverviewActivity;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.IntentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonalRecordsTest {

    private Context context;
    /**
     * Id of the exercise created in setUp, used both for logging sets and for opening the
     * overview.
     */
    private long bench;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        Exercise exercise = new Exercise();
        exercise.setName("Bench press");
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        // saveExercise wraps the stored exercise; the id comes from that stored item.
        bench = new ExerciseDao(context).saveExercise(exercise).getItem().getId();
        // The order of the dates matters for the history: 100x5 is set before 120x3 beats it, and
        // 90x5 never beats anything.
        log("2024-03-01", 100, 5);
        log("2024-03-02", 90, 5);
        log("2024-03-03", 95, 8);
        log("2024-03-04", 120, 3);
    }

    @Test
    public void actualRecordsShowTheHeaviestSetForEachRepCountAndItsHistory() {
        Fragment page = openRecordsPage();
        ListView list = page.getView().findViewById(R.id.personal_record_list);
        // The list carries header views, so rows are counted and read on the wrapped adapter.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // 1RM-3RM from 120x3, 4RM-5RM from 100x5, 6RM-8RM from 95x8; 90x5 was never a record.
        assertEquals(8, rows.getCount());
        assertEquals(120, ((TrainingLog) rows.getItem(0)).getMetricWeight(), 0.001);
        assertEquals(120, ((TrainingLog) rows.getItem(2)).getMetricWeight(), 0.001);
        assertEquals(100, ((TrainingLog) rows.getItem(3)).getMetricWeight(), 0.001);
        assertEquals(95, ((TrainingLog) rows.getItem(7)).getMetricWeight(), 0.001);

        // The 3RM row opens its history: 100x5, then 120x3 beat it.
        int headers = ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount();
        // Adapter positions include the headers, so headers + 2 is the third data row, the 3RM.
        shadowOf(list).performItemClick(headers + 2);
        idle();
        PersonalRecordHistoryDialog dialog = (PersonalRecordHistoryDialog) page.getParentFragmentManager()
                .findFragmentByTag("personal_record_history_dialog_fragment");
        ListView history = dialog.getView().findViewById(R.id.personal_record_history_list);
        assertEquals(2, history.getAdapter().getCount());
    }

    @Test
    public void estimatedTypeListsOneRepMaxEstimates() {
        Fragment page = openRecordsPage();
        ((Spinner) page.getView().findViewById(R.id.personal_record_category_spinner)).setSelection(1);
        idle();

        ListView list = page.getView().findViewById(R.id.personal_record_list);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(rows instanceof EstimatedRecordAdapter);
        assertEquals(15, rows.getCount());
    }

    private void log(String date, double kg, int reps) {
        TrainingLog log = new TrainingLog(bench, ExerciseType.WEIGHT_AND_REPS.getId(), date);
        log.setMetricWeight(kg);
        log.setReps(reps);
        new TrainingLogDao(context).saveLog(log);
    }

    private Fragment openRecordsPage() {
        // The overview is opened with the same intent the app builds for this exercise id.
        ExerciseOverviewActivity activity = Robolectric.buildActivity(ExerciseOverviewActivity.class,
                IntentFactory.createExerciseOverviewIntent(context, bench)).setup().get();
        idle();
        // The records page is found by type, because the search walks every fragment the activity
        // holds.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalRecordFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no records page");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
