/*
 * Shows goals grouped under exercise headers in one container, with a spinner that filters by
 * exercise. Exercises (headed by an "all" item with id 0) and goals load through background tasks,
 * and their callbacks rebuild the spinner adapter or the whole card list. While resumed, the
 * fragment is registered with the InstanceHolder instance, and the @Subscribe handlers patch
 * existing views for created, deleted, updated and reordered goals rather than reloading. goalRows
 * and exerciseHeaders mirror the container's children, so every addView or removeView of a card or
 * header must update them too. selectedExerciseId 0 means no filter.
 */
package app.goal.ui;

import com.squareup.otto.Subscribe;

import app.db.ExerciseDao;
import app.db.GoalDao;
import app.task.BackgroundListTask;
import app.task.ResultCallback;
import app.ui.adapter.TextSpinnerAdapter;
import app.ui2.BaseContentFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.Goal;
import com.github.talderia.galtavo.model.event.GoalCreatedEvent;
import com.github.talderia.galtavo.model.event.GoalDeletedEvent;
import com.github.talderia.galtavo.model.event.GoalUpdatedEvent;
import com.github.talderia.galtavo.model.event.GoalsReorderedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.SimpleItemSelectedListener;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExerciseGoalsFragment extends BaseContentFragment {

    private ViewGroup goalsContainer;
    private View contentView2;
    private View emptyView2;
    private Spinner exerciseSpinner;
    /**
     * Holds only goal cards, never headers, in the order they were added, which can differ from
     * their on-screen order after inserts and reorders; findGoalRows and the event handlers search
     * it.
     */
    private List<GoalCardView> goalRows = new ArrayList<>();
    private ExerciseLoader exercisesLoader;
    private GoalsLoader goalsLoader;
    private ResultCallback<List<Exercise>> exercisesCallback;
    /**
     * Maps an exercise id to its header view. onGoalCreated uses it to decide whether a header is
     * needed, onGoalDeleted removes from it, and onGoalsReordered uses it to find where an
     * exercise's cards start.
     */
    private Map<Long, View> exerciseHeaders = new LinkedHashMap<>();

    /**
     * Zero matches the id of the "all exercises" item built by ExerciseLoader, so choosing that
     * item clears the filter checks in onGoalCreated and onGoalDeleted.
     */
    private long selectedExerciseId = 0L;

    private AdapterView.OnItemSelectedListener spinnerListener = new SimpleItemSelectedListener() {

        // Kept per fragment instance, so only the first selection event this instance ever
        // receives is ignored.
        private boolean firstSelection = true;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // This item selected listener is fired even on screen initialisation so ignore the first call
            if (firstSelection) {
                firstSelection = false;
                return;
            }

            // A null item is ignored. Otherwise the chosen id becomes the filter used for new
            // goals and for event handling, and that exercise's goals are loaded.
            Exercise exercise = (Exercise) parent.getItemAtPosition(position);
            if (exercise != null) {
                selectedExerciseId = exercise.getId();
                loadGoals(selectedExerciseId);
            }
        }
    };

    /**
     * Kept as a field so each GoalsLoader created in loadGoals reports to the same handler.
     */
    private ResultCallback<List<Goal>> goalsCallback = new ResultCallback<List<Goal>>() {
        @Override
        public void onResult(List<Goal> goals) {
            onGoalsLoaded(goals);
        }
    };

    public static ExerciseGoalsFragment newInstance() {
        return new ExerciseGoalsFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.new_goal:
                showNewGoalDialog();
                break;
        }

        // New-goal handling does not consume the event; the superclass result is still returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The spinner listener is attached before loadExercises starts, and loadExercises(true)
        // later installs a fresh adapter once exercises arrive.
        View view = inflater.inflate(R.layout.fragment_goals, container, false);
        goalsContainer = ViewUtils.findView(view, R.id.goals_container);
        contentView2 = ViewUtils.findView(view, R.id.content_view);
        emptyView2 = ViewUtils.findView(view, R.id.empty_view);
        exerciseSpinner = ViewUtils.findView(view, R.id.exercise_spinner);
        exerciseSpinner.setOnItemSelectedListener(spinnerListener);
        loadExercises(true);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the new-goal item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration is tied to onResume/onPause, so goal events posted while the fragment is
        // paused do not reach these handlers.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any outstanding loads. The result handlers also check isAdded before touching
        // views.
        TaskUtils.cancelTask(exercisesLoader);
        TaskUtils.cancelTask(goalsLoader);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.goals, menu);
    }

    @Override
    protected void loadData() {
        // Always requests exercise id 0, the no-filter value, whatever the spinner currently
        // shows.
        loadGoals(0L);
    }

    /**
     * The flag is captured in a new callback: true makes onExercisesLoaded install a fresh
     * adapter, false updates the existing adapter's items in place. Any earlier exercise load is
     * cancelled first.
     */
    private void loadExercises(boolean populateSpinner) {
        TaskUtils.cancelTask(exercisesLoader);
        exercisesCallback = createExercisesCallback(populateSpinner);
        exercisesLoader = new ExerciseLoader(getActivity(), exercisesCallback);
        exercisesLoader.execute();
    }

    private void loadGoals(long exerciseId) {
        // Cancels any running goal load before starting one for the new id.
        TaskUtils.cancelTask(goalsLoader);
        goalsLoader = new GoalsLoader(getActivity(), exerciseId, goalsCallback);
        goalsLoader.execute();
    }

    private void showNewGoalDialog() {
        // Passes the current filter, so with an exercise selected the new-goal dialog opens with
        // it preselected; with 0 it opens unselected.
        showGoalDialog(this.selectedExerciseId);
    }
    
    private void showEditGoalDialog(long exerciseId) {
        showGoalDialog(exerciseId);
    }

    private void showGoalDialog(long exerciseId) {
        // Preselect the exercise when one is given
        GoalEditFragment dialog = exerciseId > 0L
                ? GoalEditFragment.newInstanceForExercise(exerciseId)
                : GoalEditFragment.newInstance();
        FragmentUtils.showDialogFragment(getFragmentManager(), dialog, "goal_dialog_fragment");
    }

    private void onExercisesLoaded(List<Exercise> exercises, boolean populateSpinner) {
        // Guards against results that arrive after the fragment has been detached or before its
        // view was built.
        if (!isAdded() || exerciseSpinner == null) {
            return;
        }

        @SuppressWarnings("unchecked")
        TextSpinnerAdapter<Exercise> adapter = getExerciseAdapter();
        // A null adapter means this is the first load, so a new adapter is made even when
        // populateSpinner is false.
        if (populateSpinner || adapter == null) {
            adapter = new TextSpinnerAdapter<>(getActivity(), exercises);
            adapter.setTextSize(14);
            exerciseSpinner.setAdapter(adapter);
        } else {
            adapter.setItems(exercises);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the list from scratch. A header is inserted whenever a goal's exercise id differs
     * from the previous goal's, so the input must be grouped by exercise. For example, exercise
     * ids 3, 3, 5 produce header 3, card, card, header 5, card.
     */
    private void onGoalsLoaded(List<Goal> goals) {
        if (!isAdded()) {
            return;
        }

        if (goalsContainer.getChildCount() > 0) {
            goalsContainer.removeAllViews();
        }

        goalRows.clear();
        exerciseHeaders.clear();

        // Starting at -1 forces a header before the first goal, as long as no exercise id is -1.
        long currentExerciseId = -1;
        for (Goal goal : goals) {
            if (goal.getExerciseId() != currentExerciseId) {
                addExerciseHeader(goal, -1);
                currentExerciseId = goal.getExerciseId();
            }

            addGoalRow(goal, -1, false);
        }

        updateEmptyState(goals.isEmpty());
        showContentAnimated();
    }

    /**
     * An index of -1 appends to the container (standard ViewGroup behaviour). goalRows is always
     * appended at its end, whatever index the view is placed at.
     */
    private void addGoalRow(Goal goal, int index, boolean animate) {
        GoalCardView row = new GoalCardView(getActivity());
        row.bind(goal, animate);
        goalsContainer.addView(row, index);
        goalRows.add(row);
    }
    
    /**
     * Each header's name opens the exercise overview, and its overflow button opens the
     * edit/reorder popup for that exercise.
     */
    private void addExerciseHeader(Goal goal, int index) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_goal_exercise_header, goalsContainer, false);
        
        TextView nameView = ViewUtils.findView(header, R.id.exercise_name);
        nameView.setText(goal.getExerciseName());
        nameView.setOnClickListener(createExerciseClickListener(goal.getExerciseId()));
        
        View overflow = ViewUtils.findView(header, R.id.overflow);
        overflow.setOnClickListener(createGoalMenuClickListener(overflow, goal.getExerciseId()));
        
        goalsContainer.addView(header, index);
        // Registering the header here lets the event handlers find it later without scanning the
        // container.
        exerciseHeaders.put(goal.getExerciseId(), header);
    }

    private View.OnClickListener createExerciseClickListener(long exerciseId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExerciseDetail(exerciseId);
            }
        };
    }

    private View.OnClickListener createGoalMenuClickListener(final View anchor, final long exerciseId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoalMenu(anchor, exerciseId);
            }
        };
    }

    private void openExerciseDetail(long exerciseId) {
        startActivity(IntentFactory.createExerciseOverviewIntent(getActivity(), exerciseId));
    }

    /**
     * "Edit" opens the goal dialog preselected to this exercise, not to a specific goal. "Reorder"
     * opens ReorderGoalsFragment, whose save posts the GoalsReorderedEvent handled by
     * onGoalsReordered.
     */
    private void showGoalMenu(View anchor, final long exerciseId) {
        // Wrap the anchor in a PopupMenu
        PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);

        // Setup menu items
        popupMenu.inflate(R.menu.goal_options);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.edit:
                        showEditGoalDialog(exerciseId);
                        break;
                    case R.id.reorder:
                        showReorderDialog(exerciseId);
                        break;
                }
                return true;
            }
        });

        // Show menu
        popupMenu.show();
    }

    private void showReorderDialog(long exerciseId) {
        ReorderGoalsFragment dialog = ReorderGoalsFragment.newInstance(exerciseId);
        FragmentUtils.showDialogFragment(getFragmentManager(), dialog, "goal_reorder_dialog_fragment");
    }

    /**
     * Returns this exercise's cards in goalRows order, not in on-screen order.
     */
    private List<GoalCardView> findGoalRows(final long exerciseId) {
        return CollectionUtils.filter(goalRows, new CollectionUtils.Matcher<GoalCardView>() {
            @Override
            public boolean matches(GoalCardView row) {
                return (row.getGoal().getExerciseId() == exerciseId);
            }
        });
    }

    /**
     * Linear scan of the spinner's current items. Returns false before the first exercise load has
     * installed an adapter.
     */
    private boolean hasExercise(long exerciseId) {
        @SuppressWarnings("unchecked")
        TextSpinnerAdapter<Exercise> adapter = getExerciseAdapter();
        if (adapter != null) {
            List<Exercise> items = adapter.getItems();
            if (items != null) {
                for (Exercise exercise : items) {
                    if (exercise.getId() == exerciseId) {
                        return true;
                    }
                }
            }

        }
        return false;
    }
    
    /**
     * Empty and content views are always set to opposite visibilities.
     */
    private void updateEmptyState(boolean isEmpty) {
        emptyView2.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        contentView2.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private TextSpinnerAdapter<Exercise> getExerciseAdapter() {
        // The cast holds because onExercisesLoaded is the only place an adapter is set on the
        // spinner.
        return (TextSpinnerAdapter<Exercise>) exerciseSpinner.getAdapter();
    }

    private ResultCallback<List<Exercise>> createExercisesCallback(final boolean populateSpinner) {
        return new ResultCallback<List<Exercise>>() {
            @Override
            public void onResult(List<Exercise> result) {
                onExercisesLoaded(result, populateSpinner);
            }
        };
    }

    /**
     * Inserts a single card without reloading. Only goal cards are compared, and only by exercise
     * name (a case-sensitive compareTo). The scan stops at the first card whose name sorts after
     * the new one; insertIndex ends one past the last card seen before that.
     */
    @Subscribe
    public void onGoalCreated(GoalCreatedEvent event) {
        Goal newGoal = event.getGoal();
        if (newGoal == null) {
            return;
        }

        // Try to add the goal in alphabetical order
        int insertIndex = 0;
        // Example: children [header Arm, card Arm, header Leg, card Leg] and a new goal for
        // "Back". At i=1, Arm sorts before Back, so insertIndex becomes 2. At i=3, Leg sorts after
        // Back, so the loop breaks. The card goes in at 2, before the Leg header.
        for (int i = 0; i < goalsContainer.getChildCount(); i++) {
            View view = goalsContainer.getChildAt(i);
            if (view instanceof GoalCardView) {
                Goal goal = ((GoalCardView) view).getGoal();
                if (goal != null) {
                    int nameCompare = newGoal.getExerciseName().compareTo(goal.getExerciseName());
                    if (nameCompare < 0) {
                        break;
                    }
                    
                    insertIndex = i + 1;
                }
            }
        }

        // Add the goal in the correct location, unless the list is filtered to another exercise
        boolean matchesFilter = selectedExerciseId == 0L || newGoal.getExerciseId() == selectedExerciseId;
        if (matchesFilter) {
            addGoalRow(newGoal, insertIndex, true);
        }

        // If the exercise header doesn't exist, we'll add that too
        if (matchesFilter && exerciseHeaders.get(newGoal.getExerciseId()) == null) {
            addExerciseHeader(newGoal, insertIndex);
        }
        
        // If the exercise goal was created for has no goals yet we need to add it to the exercises spinner
        if (!hasExercise(newGoal.getExerciseId())) {
            // Passing false keeps the current adapter, and with it the spinner's selection, while
            // the new exercise is added to the list.
            loadExercises(false);
        }
        
        // Counts cards only, so the empty view is hidden as soon as one card exists.
        updateEmptyState(goalRows.isEmpty());
    }

    @Subscribe
    public void onGoalDeleted(GoalDeletedEvent event) {
        final Goal goal = event.getGoal();
        if (goal == null) {
            return;
        }

        // Remove goal from UI
        List<GoalCardView> filterRows = findGoalRows(goal.getExerciseId());
        GoalCardView deletedRow = CollectionUtils.findFirst(filterRows, new CollectionUtils.Matcher<GoalCardView>() {
            @Override
            public boolean matches(GoalCardView row) {
                return (row.getGoal().getId() == goal.getId());
            }
        });

        if (deletedRow != null) {
            goalsContainer.removeView(deletedRow);
            goalRows.remove(deletedRow);

            // If this was the only goal for this exercise we will need to remove the exercise from the spinner
            if (filterRows.size() <= 1) {
                // Remove the header
                View header = exerciseHeaders.remove(goal.getExerciseId());
                if (header != null) {
                    goalsContainer.removeView(header);
                }

                // Reload the exercises list
                loadExercises(selectedExerciseId > 0);
            }
        }

        // With a filter active the empty state is left unchanged.
        if (selectedExerciseId == 0L) {
            updateEmptyState(goalRows.isEmpty());
        }
    }

    /**
     * Rebinds every card with the same goal id, with animation. Headers and card positions are
     * left as they are, even if the goal's exercise changed.
     */
    @Subscribe
    public void onGoalUpdated(GoalUpdatedEvent event) {
        Goal goal = event.getGoal();
        if (goal == null) {
            return;
        }

        for (GoalCardView row : goalRows) {
            Goal currentGoal = row.getGoal();
            if (currentGoal != null && currentGoal.getId() == goal.getId()) {
                row.bind(goal, true);
            }
        }
    }

    /**
     * Reads the saved order through GoalDao on the thread that posted the event, removes this
     * exercise's cards, and re-adds them directly after the exercise header in that order. Returns
     * early if either the saved list or the on-screen list is empty.
     */
    @Subscribe
    public void onGoalsReordered(GoalsReorderedEvent event) {
        long exerciseId = event.getExerciseId();
        GoalDao goalDao = new GoalDao(getActivity());
        List<Goal> goals = goalDao.getGoalsForExercise(exerciseId);
        List<GoalCardView> rows = findGoalRows(exerciseId);

        if (CollectionUtils.isNullOrEmpty(goals) || CollectionUtils.isNullOrEmpty(rows)) {
            return;
        }

        // Reorder views for exercise
        Map<Long, GoalCardView> ids = new LinkedHashMap<>();
        for (GoalCardView row : rows) {
            ids.put(row.getGoal().getId(), row);
            goalsContainer.removeView(row);
        }

        View exerciseHeader = exerciseHeaders.get(exerciseId);
        // Computed after the cards are removed, so the header's index is final. Example: header at
        // 4 and saved order 9, 7, 8 put those cards at 5, 6 and 7. If no header is found,
        // indexOfChild gives -1 and the cards start at 0.
        int startIndex = goalsContainer.indexOfChild(exerciseHeader) + 1;

        for (int i = 0; i < goals.size(); i++) {
            GoalCardView row = ids.get(goals.get(i).getId());

            // Saved goals with no matching card are skipped.
            if (row != null) {
                goalsContainer.addView(row, startIndex + i);
            }
        }
    }

    /**
     * Builds the spinner list: the DAO's exercises that have goals, with an "all exercises" item
     * inserted at position 0. The add at index 0 requires the DAO to return a mutable list.
     */
    private static class ExerciseLoader extends BackgroundListTask<Exercise> {

        public ExerciseLoader(Context context, ResultCallback<List<Exercise>> callback) {
            super(context, callback);
        }

        @Override
        protected List<Exercise> computeResult() {
            ExerciseDao exerciseDao = new ExerciseDao(appContext);

            // Add a 'all exercises' item to the top of the list
            Exercise allExercises = createAllExercisesItem();

            List<Exercise> exercises = exerciseDao.getWithGoals();
            exercises.add(0, allExercises);
            return exercises;
        }

        private Exercise createAllExercisesItem() {
            Exercise exercise = new Exercise();
            // Id 0 is the value the fragment treats as "no filter".
            exercise.setId(0L);
            exercise.setName(appContext.getString(R.string.filter_exercise_default));
            return exercise;
        }
    }

    /**
     * Loads goals for one exercise id through GoalDao, using the id fixed at construction.
     */
    private static class GoalsLoader extends BackgroundListTask<Goal> {

        private final long exerciseId;

        public GoalsLoader(Context context, long exerciseId, ResultCallback<List<Goal>> callback) {
            super(context, callback);
            this.exerciseId = exerciseId;
        }

        @Override
        protected List<Goal> computeResult() {
            return new GoalDao(appContext).getGoalsForExercise(exerciseId);
        }
    }
}
