/*
 * Dialog for putting one exercise's goals in order. Goals are read synchronously into a
 * DragSortListView. Each drop moves an item in the adapter's list in memory, and nothing is stored
 * until Save. Save writes the order through GoalDao.reorderGoals and posts a GoalsReorderedEvent,
 * which ExerciseGoalsFragment handles by reordering its cards. Cancel dismisses without saving.
 */
package app.goal.ui;

import app.db.GoalDao;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.model.Goal;
import com.github.talderia.galtavo.model.event.GoalsReorderedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

public class ReorderGoalsFragment extends DialogFragment {

    private long exerciseId;
    private DragSortListView goalsList;
    private GoalListAdapter goalsAdapter;

    /**
     * The list calls this with the dragged item's old and new positions.
     */
    private DragSortListView.DropListener reorderListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            moveGoal(from, to);
        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveOrder();
        }
    };

    public static ReorderGoalsFragment newInstance(long exerciseId) {
        Bundle args = new Bundle();
        args.putLong("exercise_id", exerciseId);

        ReorderGoalsFragment reorderGoalsFragment = new ReorderGoalsFragment();
        reorderGoalsFragment.setArguments(args);
        return reorderGoalsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance. Without them getArguments() returns null and
        // this line throws.
        exerciseId = getArguments().getLong("exercise_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goal_reorder_list, container, false);

        goalsList = ViewUtils.findView(view, R.id.goal_list);
        goalsList.setDropListener(reorderListener);
        goalsList.setEmptyView(ViewUtils.findView(view, R.id.empty_view));
        
        ViewUtils.findView(view, R.id.cancel).setOnClickListener(cancelClickListener);
        ViewUtils.findView(view, R.id.save).setOnClickListener(saveClickListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setDialogTitle();
        loadGoals();
    }
    
    private void setDialogTitle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.goal_reorder);
        }
    }

    /**
     * Reads on the calling thread. The list's empty view covers an exercise with no goals.
     */
    private void loadGoals() {
        GoalDao goalDao = new GoalDao(getActivity());
        List<Goal> goals = goalDao.getGoalsForExercise(exerciseId);
        showGoals(goals);
    }

    private void cancel() {
        dismiss();
    }

    private void showGoals(List<Goal> goals) {
        goalsAdapter = new GoalListAdapter(getActivity(), goals);
        goalsList.setAdapter(goalsAdapter);
    }

    /**
     * Edits the list returned by getItems, then notifies the adapter. Example: [A, B, C] with from
     * 0 and to 2 becomes [B, C] after the remove, then [B, C, A] after the add at index 2.
     */
    private void moveGoal(int from, int to) {
        List<Goal> goals = goalsAdapter.getItems();
        Goal goal = goals.get(from);
        goals.remove(goal);
        goals.add(to, goal);
        goalsAdapter.notifyDataSetChanged();
    }

    /**
     * With no adapter or no goals there is nothing to save, so the dialog just closes. If
     * reorderGoals fails, the dialog stays open and no event is posted.
     */
    private void saveOrder() {
        if (goalsAdapter == null) {
            dismiss();
            return;
        }

        List<Goal> goals = goalsAdapter.getItems();
        if (CollectionUtils.isNullOrEmpty(goals)) {
            dismiss();
            return;
        }

        GoalDao goalDao = new GoalDao(getActivity());
        boolean success = goalDao.reorderGoals(goals);

        if (success) {
            InstanceHolder.getInstance().post(new GoalsReorderedEvent(exerciseId));
            ToastUtils.showToast(getActivity(), R.string.goal_reordered_success);
            dismiss();
        }
    }
}
