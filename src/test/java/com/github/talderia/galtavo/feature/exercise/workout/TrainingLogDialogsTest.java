/*
 * Robolectric tests that drive four workout dialogs against a freshly reset database: the set
 * detail dialog with its comment editor, the day dialog, the set calculator and the estimates
 * table. setUp saves one weight-and-reps exercise and builds a bare FragmentActivity to host the
 * dialogs. log saves sets for that exercise on a fixed day. show attaches a dialog and idles the
 * main looper so its view exists, and idle flushes work that clicks post. AsyncTask work runs
 * inline so saves have finished before assertions read them back.
 */
package com.github.talderia.galtavo.feature.exercise.workout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.db.ExerciseDao;
import app.db.TrainingLogDao;
import app.estimate.EstimatesFragment;
import app.exercise.ExerciseDayDialog;
import app.exercise.dialog.SetDetailDialogFragment;
import app.store.DatabaseHelper;
import app.ui.dialog2.SetCalculatorDialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.editset.TrainingLogWithCommentEditView;
import com.github.talderia.galtavo.model.EstimatedRecord;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.WeightUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;


@RunWith(RobolectricTestRunner.class)
public class TrainingLogDialogsTest {

    /**
     * The one ISO date used both by every saved set and by the day dialog, so the dialog finds the
     * sets.
     */
    private static final String DAY = "2024-03-05";

    private FragmentActivity host;
    private TrainingLogDao dao;
    private Exercise bench;

    @Before
    public void setUp() {
        // Runs AsyncTask bodies synchronously on the calling thread; without this, saves started
        // by the dialogs could still be pending when the DAO is queried.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Wipes stored data so each test sees only the exercise saved below.
        DatabaseHelper.reset(RuntimeEnvironment.getApplication());
        dao = new TrainingLogDao(RuntimeEnvironment.getApplication());
        Exercise exercise = new Exercise();
        exercise.setName("Bench press");
        exercise.setCategoryId(1);
        exercise.setExerciseTypeId(ExerciseType.WEIGHT_AND_REPS.getId());
        ExerciseDao exerciseDao = new ExerciseDao(RuntimeEnvironment.getApplication());
        // Reads the exercise back by the id the save returned, so bench carries the
        // database-assigned id that log() and the dialogs need.
        bench = exerciseDao.getById(exerciseDao.saveExercise(exercise).getItem().getId());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void commentsASetFromItsDetailDialog() {
        long logId = log(80, 5).getId();
        // The first button is expected to open the comment dialog found below by tag; idle() lets
        // that fragment transaction commit before the lookup.
        show(SetDetailDialogFragment.newInstance(logId, true)).findViewById(R.id.dialog_first_button).performClick();
        idle();
        View editor = ((DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("training_log_comment_dialog_fragment")).requireView();
        // The comment field is taken to be the edit view's last child, so a reordering of its
        // children breaks this cast.
        TrainingLogWithCommentEditView editView = editor.findViewById(R.id.training_log_with_comment_edit_view);
        ((EditText) editView.getChildAt(editView.getChildCount() - 1)).setText("Felt easy");
        editor.findViewById(R.id.save_button).performClick();
        idle();

        // Read once to check that the reps survived the comment save, not just the comment.
        TrainingLog saved = dao.findCommentedLog(logId);
        assertEquals("Felt easy", dao.findCommentedLog(logId).getComment());
        assertEquals(5, saved.getReps());
    }

    @Test
    public void dayDialogListsTheDaysSets() {
        log(80, 5);
        log(85, 3);
        View view = show(ExerciseDayDialog.newInstance(DAY, bench.getId()));
        ListView list = view.findViewById(R.id.logs_list);
        // The header row comes first.
        assertEquals(3, list.getAdapter().getCount());
        // With the header at index 0, the sets follow in save order, so index 2 is the second set,
        // 85 kg.
        assertEquals(85, ((TrainingLog) list.getAdapter().getItem(2)).getMetricWeight(), 0.001);
    }

    @Test
    public void setCalculatorShowsThePercentageOfTheWeight() {
        // Base weight 100, so typing 80 percent should read 80.0 kg; the result is expected to
        // update from the text change alone, without an idle.
        View view = show(SetCalculatorDialogFragment.create(bench, 100));
        ((EditText) view.findViewById(R.id.percentage_edit)).setText("80");
        String result = ((TextView) view.findViewById(R.id.result_text)).getText().toString();
        assertEquals("80.0 kg", result);
    }

    @Test
    public void estimatesTableStartsAtTheOneRepMax() {
        View view = show(EstimatesFragment.newInstance(100, 2.5, 5, WeightUnit.Kg));
        ListView list = view.findViewById(R.id.list);
        assertEquals(15, list.getAdapter().getCount());
        // Brzycki: 100 kg × 5 reps gives 100 × 36 / 32 = 112.5 kg for one rep.
        assertEquals(112.5, ((EstimatedRecord) list.getAdapter().getItem(0)).getWeight(), 0.001);
        // Row i is for i + 1 reps, so row 4 (five reps) gives back the 100 kg entered for five
        // reps.
        assertEquals(100, ((EstimatedRecord) list.getAdapter().getItem(4)).getWeight(), 0.001);
    }

    /**
     * Saves one weight-and-reps set for bench on DAY and returns the stored copy, which carries
     * its new id.
     */
    private TrainingLog log(double kg, int reps) {
        TrainingLog log = new TrainingLog(bench.getId(), ExerciseType.WEIGHT_AND_REPS.getId(), DAY);
        log.setMetricWeight(kg);
        log.setReps(reps);
        return dao.saveLog(log).getItem();
    }

    /**
     * show() only queues the fragment transaction, so the looper must run before requireView() has
     * a view to return.
     */
    private View show(DialogFragment dialog) {
        dialog.show(host.getSupportFragmentManager(), "dialog");
        idle();
        return dialog.requireView();
    }

    private static void idle() {
        // Runs every message queued on the paused main looper, such as fragment commits and posted
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
