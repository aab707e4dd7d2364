/*
 * Graphs one or more exercises by driving the exercises list, the graphTypeId field and the
 * graph-type spinner of TrainingLogGraphFragment. Bus events add, replace, remove or clear
 * exercises, and a favourite group replaces the whole list, either loaded in the background on
 * first creation or chosen from the favourites dialog. Additions for comparison are refused when
 * their exercise type differs from the first exercise, when they are duplicates, or when the list
 * already holds GraphFragment.COLORS.length entries. When the first exercise's type changes,
 * setSpinnerAdapter rebuilds the graph-type choices; otherwise reloadData refreshes the graph.
 * Tapping the exercise spinner opens the selection dialog when the list is empty and the compare
 * dialog otherwise.
 */
package app.exercise.graph;

import com.squareup.otto.Subscribe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.ListBaseAdapter;
import app.ui.adapter.TextSpinnerAdapter;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.exercise.select.ExerciseSelectSpinner;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseGraphFavouriteGroup;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.model.event.ClearExerciseComparisonEvent;
import com.github.talderia.galtavo.model.event.ExerciseGraphFavouriteSelectedEvent;
import com.github.talderia.galtavo.model.event.ExerciseRemovedFromComparisonEvent;
import com.github.talderia.galtavo.model.event.ExerciseSelectedForComparisonEvent;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;
import app.db.ExerciseGraphFavouriteDao;
import app.exercise.dialogs.ExerciseTypeLabels;
import app.fenvinia.ExerciseComparisonFragment;
import app.task.BackgroundTask;
import app.task.ResultCallback;
import app.ui.GraphFragment;

import java.util.List;

public class ExerciseGraphFragment extends TrainingLogGraphFragment {

    private ExerciseSelectSpinner exerciseSpinner;

    private FavouriteGroupLoader favouriteLoader;

    /**
     * Kept in final fields so the same listener and callback instances are handed to the loader
     * and the spinner.
     */
    private final ResultCallback<Optional<ExerciseGraphFavouriteGroup>> favouriteLoadCallback = this::onFavouriteLoaded;

    private final ExerciseSelectSpinner.OnPerformClickListener spinnerClickListener = this::showCompareOrSelectDialog;

    /**
     * Returns -1 when the list is empty, so the type of any first added exercise counts as a
     * change of type.
     */
    private long getFirstExerciseTypeId() {
        return !exercises.isEmpty() ? exercises.get(0).getExerciseTypeId() : -1;
    }

    /**
     * Returns -1 when the spinner has no selection; this value is what the favourites dialog
     * receives.
     */
    private int getSelectedGraphTypeId() {
        SimpleSpinnerItem selectedItem = (SimpleSpinnerItem) getBinding().spinner.getSelectedItem();
        return selectedItem != null ? selectedItem.getId() : -1;
    }

    public static ExerciseGraphFragment newInstance() {
        return new ExerciseGraphFragment();
    }

    private void setupExerciseSpinner(View view) {
        exerciseSpinner = ViewUtils.findView(view, R.id.exercise_spinner);
        exerciseSpinner.setEmptyTextResId(R.string.select_exercises);
        exerciseSpinner.setOnPerformClickListener(spinnerClickListener);
        exerciseSpinner.setAdapterTextSizeSp(14);
        exerciseSpinner.setExercises(exercises);
    }

    /**
     * Compares by id, so a different instance of an exercise already in the list still counts as a
     * duplicate.
     */
    private boolean containsExercise(Exercise searchExercise) {
        for (Exercise exercise : exercises) {
            if (searchExercise.getId() == exercise.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty result leaves the current exercises and graph untouched.
     */
    private void onFavouriteLoaded(Optional<ExerciseGraphFavouriteGroup> result) {
        if (result.isPresent()) {
            applyFavouriteGroup(result.get());
        }
    }

    private boolean showCompareOrSelectDialog() {
        if (exercises.isEmpty()) {
            showSelectExerciseDialog();
        } else {
            showCompareDialog();
        }
        return true;
    }

    /**
     * The old first type is read before the list is replaced so it can be compared with the new
     * one. For example, old type 2 and new type 3 rebuild the spinner adapter, while equal types
     * just reload the data. The local exercises shadows the field, so the field is written through
     * this.
     */
    private void applyFavouriteGroup(ExerciseGraphFavouriteGroup group) {
        if (group == null || group.getExercises() == null || group.getExercises().isEmpty()) {
            return;
        }

        final List<Exercise> exercises = group.getExercises();
        final long firstExerciseTypeId = getFirstExerciseTypeId();
        final long newExerciseTypId = exercises.get(0).getExerciseTypeId();

        boolean changedGraphType = false;

        this.exercises.clear();
        this.exercises.addAll(exercises);
        exerciseSpinner.setExercises(exercises);

        if (firstExerciseTypeId != newExerciseTypId) {
            setSpinnerAdapter();
        } else {
            reloadData();
        }

        // The spinner is moved only when its graph type differs from the favourite's;
        // selectGraphType returns false when no entry has that id.
        int currentGraphTypeId = getSelectedGraphTypeId();
        int favouriteGraphTypeId = group.getGraphTypeId();
        if (currentGraphTypeId != favouriteGraphTypeId) {
            changedGraphType = selectGraphType(favouriteGraphTypeId);
        }
        // The field is set even when the spinner could not be moved, so later loads use the
        // favourite's graph type.
        if (graphTypeId != favouriteGraphTypeId) {
            graphTypeId = favouriteGraphTypeId;
        }

        // Load the graph if not visible
        if (!isUserVisible() || getBinding().layout6.getVisibility() == View.GONE) {
            // In this case the graph is loaded explicitly: by graph type when the spinner moved,
            // and with a plain reload otherwise.
            if (changedGraphType) {
                setGraphType(favouriteGraphTypeId);
            } else {
                reloadData();
            }
        }
    }

    /**
     * Does a linear search of the adapter for an entry with the given id and selects the first
     * match. Returns false when there is no adapter or no match, and leaves the selection as it
     * was.
     */
    private boolean selectGraphType(int graphTypeId) {
        ListBaseAdapter adapter = (TextSpinnerAdapter) getBinding().spinner.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                SimpleSpinnerItem item = (SimpleSpinnerItem) adapter.getItem(i);
                if (item.getId() == graphTypeId) {
                    getBinding().spinner.setSelection(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Static, so it holds no reference to the fragment; it reads the default favourite group
     * through the app context that BackgroundTask supplies.
     */
    private static class FavouriteGroupLoader extends BackgroundTask<Optional<ExerciseGraphFavouriteGroup>> {

        public FavouriteGroupLoader(Context context, ResultCallback<Optional<ExerciseGraphFavouriteGroup>> callback) {
            super(context, callback);
        }

        @Override
        protected Optional<ExerciseGraphFavouriteGroup> computeResult() {
            return new ExerciseGraphFavouriteDao(appContext).getDefaultGroup();
        }

    }

    /**
     * The tags used by these dialogs are looked up again in onExerciseSelected to dismiss or
     * update them, so they must stay in step.
     */
    private void showCompareDialog() {
        ExerciseCompareFragment fragment = ExerciseCompareFragment.newInstance(exercises);
        FragmentUtils.showDialogFragment(
                getFragmentManager(),
                fragment,
                "exercise_graph_compare_dialog_fragment"
        );
    }

    private void showFavouritesDialog() {
        GraphFavouriteDialogFragment fragment = GraphFavouriteDialogFragment.newInstance(
                exercises,
                getSelectedGraphTypeId()
        );
        FragmentUtils.showDialogFragment(
                getFragmentManager(),
                fragment,
                "exercise_graph_favourites_dialog_fragment"
        );
    }

    private void showSelectExerciseDialog() {
        ExerciseComparisonFragment fragment = new ExerciseComparisonFragment();
        FragmentUtils.showDialogFragment(
                getFragmentManager(),
                fragment,
                "select_exercise_dialog_fragment"
        );
    }

    /**
     * The default favourite is loaded only when the fragment is created fresh, not when it is
     * recreated from saved state, so restored state is not overwritten.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (savedInstanceState == null) {
            // Load the favourite to apply
            favouriteLoader = new FavouriteGroupLoader(getContext(), favouriteLoadCallback);
            favouriteLoader.execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_exercise_graph, menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancel(favouriteLoader);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.favourites) {
            showFavouritesDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
        // The exercise selector is added only when the layout has a spinner container, and it goes
        // in at index 0 so it comes before the container's existing children.
        final ViewGroup view = (ViewGroup) super.createContentView(inflater, container, savedInstanceState);

        ViewGroup spinnerContainer = ViewUtils.findView(view, R.id.spinner_container);
        if (spinnerContainer != null) {
            View spinnerView = inflater.inflate(R.layout.layout_exercise_select_container, view, false);
            spinnerContainer.addView(spinnerView, 0);
            setupExerciseSpinner(spinnerView);
        }

        return view;
    }

    /**
     * The adapter is always rebuilt here because an empty list means no exercise type.
     */
    @Subscribe public void onClearExerciseComparison(ClearExerciseComparisonEvent o) {
        exercises.clear();
        exerciseSpinner.setExercises(exercises);
        reloadData();
        setSpinnerAdapter();
    }

    /**
     * The removal relies on Exercise equality. The graph-type adapter is rebuilt only when the
     * list becomes empty, because otherwise the first type is unchanged.
     */
    @Subscribe public void onExerciseRemovedFromComparison(ExerciseRemovedFromComparisonEvent o) {
        Exercise removedExercise = o.getExercise();
        exercises.remove(removedExercise);
        exerciseSpinner.setExercises(exercises);
        reloadData();
        if (exercises.isEmpty()) {
            setSpinnerAdapter();
        }
    }

    /**
     * When the event is for comparison, the exercise is appended after the checks below; otherwise
     * the list is cleared and the exercise replaces it. The first type is captured before
     * clearing, so a replacement of the same type only reloads the data, while a different type
     * rebuilds the spinner.
     */
    @Subscribe public void onExerciseSelected(final ExerciseSelectedForComparisonEvent o) {
        final Exercise exercise = o.getExercise();
        if (exercise == null) {
            return;
        }

        final boolean forComparison = o.isForComparison();
        final long firstExerciseTypeId = getFirstExerciseTypeId();
        final long newExerciseTypeId = exercise.getExerciseTypeId();

        if (forComparison) {
            // A comparison is refused when its type differs from the first exercise's type, and
            // the toast names the fields of that first type; an empty list (-1) accepts any type.
            if (firstExerciseTypeId != -1 && newExerciseTypeId != firstExerciseTypeId) {
                ToastUtils.showToastMessage(
                        getContext(),
                        getString(
                                R.string.graph_compare_type_failure,
                                ExerciseTypeLabels.describeFields(
                                        getContext(),
                                        ExerciseType.forId(firstExerciseTypeId)
                                )
                        )
                );
                return;
            } else if (containsExercise(exercise)) {
                ToastUtils.showToastMessage(
                        getContext(),
                        getString(R.string.graph_compare_duplicate_failure, exercise.getName())
                );
                return;
            } else if (exercises.size() >= GraphFragment.COLORS.length) {
                ToastUtils.showToastMessage(
                        getContext(),
                        getString(R.string.graph_compare_limit_failure, exercises.size())
                );
                return;
            }
        } else {
            exercises.clear();
        }

        exercises.add(exercise);
        exerciseSpinner.setExercises(exercises);

        // If the exercise is a different type need to reset the adapter
        if (firstExerciseTypeId != newExerciseTypeId) {
            setSpinnerAdapter();

            // Select the default graph type
            if (exercises.size() == 1 && supportsDefaultGraph(exercise)) {
                int defaultGraphId = exercise.getDefaultGraphId();
                selectGraphType(defaultGraphId);
            }
        } else {
            reloadData();
        }

        // Closes the selection dialog if it is open, and gives the updated list to an open compare
        // dialog so it stays in step with the graph.
        FragmentUtils.dismissDialogFragment(getFragmentManager(), "select_exercise_dialog_fragment");

        ExerciseCompareFragment fragment = FragmentUtils.findFragment(
                getFragmentManager(),
                "exercise_graph_compare_dialog_fragment"
        );
        if (fragment != null) {
            fragment.setExercises(exercises);
        }
    }

    @Subscribe public void onFavouriteSelectedEvent(ExerciseGraphFavouriteSelectedEvent o) {
        applyFavouriteGroup(o.getGroup());
    }

}
