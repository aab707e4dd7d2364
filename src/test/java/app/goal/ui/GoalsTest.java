/*
 * Drives the goals tab of AnalysisActivity through its dialogs: adding goals, reading progress,
 * reordering, deleting, date checks and the exercise filter. Each test works on exercise 37, whose
 * single saved set, 80 kg x 5 on 2024-03-05, is the data progress is measured against. Goals are
 * added through GoalEditFragment by choosing a type in its spinner and filling one field. Results
 * are checked both in GoalDao and by counting GoalCardView children in the goals container. Every
 * dialog step is followed by a 200 ms idle of the main looper so its work has finished before the
 * checks.
 */
package app.goal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.db.GoalDao;
import app.db.TrainingLogDao;
import app.store.DatabaseHelper;
import app.ui.adapter.ListBaseAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.analysis.AnalysisActivity;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.model.Goal;
import com.github.talderia.galtavo.model.GoalType;
import com.github.talderia.galtavo.model.GoalTypeOption;
import com.github.talderia.galtavo.model.TrainingLog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The goals tab: a goal is added, shows its progress, is reordered and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper.reset(context);
        // Running AsyncTasks inline lets goal loads and progress computations finish during the
        // idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // This one log for exercise 37 (80 kg x 5) is what the goals' progress is computed from.
        TrainingLog log = new TrainingLog(37, 0, "2024-03-05");
        log.setMetricWeight(80);
        log.setReps(5);
        new TrainingLogDao(context).saveLog(log);
    }

    private static void idle() {
        // Advancing the clock by 200 ms also runs tasks posted with a delay inside that window,
        // not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static <T extends DialogFragment> T show(FragmentManager fm, T dialog) {
        dialog.show(fm, "dialog");
        idle();
        return dialog;
    }

    /**
     * Adds one goal of the given type for exercise 37 and checks on the way that saving with the
     * field still empty is refused.
     */
    private void addGoal(FragmentManager fm, GoalType type, String value, int field) {
        GoalEditFragment edit = show(fm, GoalEditFragment.newInstanceForExercise(37));
        Spinner types = edit.requireView().findViewById(R.id.goal_type_spinner);
        // The loop does not stop at the first match, so if several entries shared the type id the
        // last one would stay selected.
        for (int i = 0; i < types.getCount(); i++) {
            if (((GoalTypeOption) types.getItemAtPosition(i)).getGoalTypeId() == type.getId()) {
                types.setSelection(i);
            }
        }
        // Idling lets the spinner's selection handling run before the save button is used.
        idle();
        // Without a value the goal is refused
        edit.requireView().findViewById(R.id.action_save).performClick();
        // A refused save leaves the dialog attached.
        assertTrue(edit.isAdded());
        ((EditText) edit.requireView().findViewById(field)).setText(value);
        edit.requireView().findViewById(R.id.action_save).performClick();
        idle();
    }

    /**
     * Counts only GoalCardView children, so any other views in the container are left out of the
     * count.
     */
    private static int cards(ViewGroup container) {
        int cards = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            cards += container.getChildAt(i) instanceof GoalCardView ? 1 : 0;
        }
        return cards;
    }

    @Test
    public void addedGoalShowsProgressAndIsReorderedAndDeleted() {
        // Closing the controller at the end of the block tears the activity down, even if an
        // assertion fails.
        try (ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup()) {
            idle();
            FragmentManager fm = controller.get().getSupportFragmentManager();
            GoalDao goalDao = new GoalDao(context);

            addGoal(fm, GoalType.MAX_WEIGHT, "100", R.id.weight_edit_text);
            addGoal(fm, GoalType.MAX_REPS, "10", R.id.reps_edit_text);
            // Goals come back in the order they were added, so index 0 is the 100 kg weight goal.
            List<Goal> goals = goalDao.getGoalsForExercise(37);
            assertEquals(2, goals.size());
            assertEquals(100, goals.get(0).getMetricWeight(), 0.001);

            // computeResult is called directly for a synchronous answer, so the callback is a
            // no-op.
            GoalCardView.GoalProgress progress = new GoalCardView.ProgressLoader(context, goals.get(0),
                    new GoalCardView.GoalValueFormatter(context), result -> { }).computeResult();
            // The best logged weight of 80 kg against the 100 kg target gives 80 / 100 = 80
            // percent.
            assertEquals(80, progress.getPercent());
            ViewGroup container = controller.get().findViewById(R.id.goals_container);
            assertEquals(2, cards(container));

            ReorderGoalsFragment reorder = show(fm, ReorderGoalsFragment.newInstance(37));
            DragSortListView list = reorder.requireView().findViewById(R.id.goal_list);
            // Reversing the adapter's list in place stands in for a drag; saving then stores this
            // new order.
            Collections.reverse(((ListBaseAdapter<?>) list.getInputAdapter()).getItems());
            reorder.requireView().findViewById(R.id.save).performClick();
            idle();
            // After the reverse, the reps goal comes first.
            assertEquals(GoalType.MAX_REPS, goalDao.getGoalsForExercise(37).get(0).getGoalType());

            // goals.get(0) still holds the weight goal read before the reorder, so that goal is
            // the one deleted.
            GoalDetailFragment detail = show(fm, GoalDetailFragment.newInstance(goals.get(0).getId()));
            detail.requireView().findViewById(R.id.delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // Deleting removes both the stored goal and its card.
            assertEquals(1, goalDao.getGoalsForExercise(37).size());
            assertEquals(1, cards(container));
        }
    }

    @Test
    public void aTargetDateBeforeTheStartDateIsRefused() {
        try (ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup()) {
            idle();
            GoalEditFragment edit = show(controller.get().getSupportFragmentManager(), GoalEditFragment.newInstanceForExercise(37));
            ((EditText) edit.requireView().findViewById(R.id.reps_edit_text)).setText("10");
            ((EditText) edit.requireView().findViewById(R.id.weight_edit_text)).setText("100");
            // Picks 2024-03-10 as the start date and then 2024-03-01 as the target date, so the
            // target comes nine days before the start.
            for (int[] pick : new int[][] {{R.id.start_date_edit_text, 10}, {R.id.end_date_edit_text, 1}}) {
                edit.requireView().findViewById(pick[0]).performClick();
                // Each click on a date field opens a DatePickerDialog, and the latest dialog is
                // the one just opened.
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                picker.updateDate(2024, Calendar.MARCH, pick[1]);
                picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
                idle();
            }
            edit.requireView().findViewById(R.id.action_save).performClick();
            idle();
            // The dialog stays open and nothing is stored, even though both value fields are
            // filled.
            assertTrue(edit.isAdded());
            assertTrue(new GoalDao(context).getGoalsForExercise(37).isEmpty());
        }
    }

    @Test
    public void aGoalForAnotherExerciseStaysOutOfTheFilteredList() {
        // A goal stored directly for exercise 38 sets up a second exercise to filter on.
        Goal other = new Goal();
        other.setExerciseId(38);
        other.setTypeId(GoalType.MAX_REPS.getId());
        other.setReps(10);
        new GoalDao(context).addGoal(other);
        try (ActivityController<AnalysisActivity> controller = Robolectric.buildActivity(AnalysisActivity.class).setup()) {
            idle();
            ViewGroup container = controller.get().findViewById(R.id.goals_container);
            // The exercise spinner sits two levels above the goals container.
            Spinner exercises = ((View) container.getParent().getParent()).findViewById(R.id.exercise_spinner);
            // With the spinner at position 1, exactly one card is shown.
            exercises.setSelection(1);
            idle();
            assertEquals(1, cards(container));

            addGoal(controller.get().getSupportFragmentManager(), GoalType.MAX_WEIGHT, "100", R.id.weight_edit_text);
            // The new goal for exercise 37 is stored, but the card count stays at 1, so it is not
            // shown under the current filter.
            assertEquals(1, new GoalDao(context).getGoalsForExercise(37).size());
            assertEquals(1, cards(container));
        }
    }
}
