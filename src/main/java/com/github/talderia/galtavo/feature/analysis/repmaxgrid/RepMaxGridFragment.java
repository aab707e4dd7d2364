/*
 * Shows a table of best lifts, with one row per exercise and one column per rep count from 1 up to
 * the highest rep count found, and lets the user narrow it to chosen exercises and rep counts.
 * Data flows from the static RepMaxGridLoader, which queries TrainingLogDao off the UI and formats
 * each weight in its exercise's unit, to buildGrid, which lays the items into the full grid and
 * then shows it or hands it to applyFilter. The filter (exercise ids, rep counts, category id) is
 * shared state. It comes from the default favourite on a fresh start or from saved state on
 * recreation, and is replaced by the @Subscribe event handlers, which are registered with
 * InstanceHolder only between onResume and onPause. Filtering never changes the full grid fields;
 * each filter builds fresh arrays for display.
 */
package com.github.talderia.galtavo.feature.analysis.repmaxgrid;

import com.squareup.otto.Subscribe;

import app.db.RepMaxGridFavouriteDao;
import app.db.TrainingLogDao;
import app.repmax.RepMaxFavouritesFragment;
import app.repmax.filter.RepMaxGridFilterDialog;
import app.task.BackgroundTask;
import app.task.ResultCallback;
import app.ui2.BaseContentFragment;
import feature.personalrecord.PersonalRecordHistoryDialog;
import listener.CancelClickListener;
import listener.LoaderResultCallback;
import listener.PositiveClickListener;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.ExerciseWeightUnit;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.RepMax;
import com.github.talderia.galtavo.model.RepMaxGridFavourite;
import com.github.talderia.galtavo.model.RepMaxGridFilterExercise;
import com.github.talderia.galtavo.model.RepMaxGridItem;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.model.event.RepMaxFilterFavouriteSelectedEvent;
import com.github.talderia.galtavo.util.ArrayUtils;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;
import com.github.talderia.galtavo.util.WeightConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class RepMaxGridFragment extends BaseContentFragment {

    /**
     * The most recent background load. loadData replaces it, and onDestroy cancels it.
     */
    private RepMaxGridLoader loader;
    private RepMaxGridView gridView;

    private MenuItem filterMenuItem;
    private MenuItem favouriteMenuItem;

    /**
     * The full unfiltered grid, indexed [exercise row][rep count - 1]. Every row has the same
     * length, the highest rep count seen. applyFilter reads it but never overwrites it.
     */
    private RepMaxGridItem[][] gridItems;
    /**
     * Exercise names, parallel to the rows of gridItems. applyFilter copies from it by full-grid
     * row index.
     */
    private List<String> rowLabels;
    /**
     * One label per rep count, where entry j is the label for j + 1 reps.
     */
    private List<String> columnLabels;

    /**
     * The active filter, kept in insertion order. Null or empty means no filter, and hasFilter
     * looks only at this set.
     */
    private LinkedHashSet<Long> exerciseIdSet;
    /**
     * Null or empty means every rep column is kept.
     */
    private LinkedHashSet<Integer> repCountSet;
    /**
     * Not used when filtering rows. It is only saved and passed back to the filter dialog so that
     * its choice can be shown again.
     */
    private long exerciseCategoryId;

    public static RepMaxGridFragment newInstance() {
        return new RepMaxGridFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // With saved state the default favourite is not reloaded, so a filter the user cleared
        // stays cleared after recreation. Bundle.getLong yields 0 when no filter was saved.
        if (savedInstanceState != null) {
            exerciseIdSet = BundleUtils.getSerializableOrNull(savedInstanceState, "exercise_id_set");
            repCountSet = BundleUtils.getSerializableOrNull(savedInstanceState, "rep_max_set");
            exerciseCategoryId = savedInstanceState.getLong("exercise_category_id");
        } else {
            // Runs before any view or data exists. The restored sets are applied later, once
            // buildGrid has a grid.
            loadSavedFavourite();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.rep_max_grid, menu);

        filterMenuItem = menu.findItem(R.id.action_filter);
        favouriteMenuItem = menu.findItem(R.id.action_favourites);

        // A restored or default filter may already be set before the menu exists. updateFilterIcon
        // does nothing while filterMenuItem is null, so the icon is set here.
        if (hasFilter()) {
            updateFilterIcon();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        TaskUtils.cancelTask(loader);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                showFilterDialog();
                break;
            case R.id.action_favourites:
                showFavouritesDialog();
                break;
        }

        // Handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The @Subscribe handlers below receive events only while this registration is active.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A filter is saved whenever exercises are set; rep counts are optional. After recreation,
        // onCreate sees saved state and skips the default favourite.
        if (!CollectionUtils.isNullOrEmpty(exerciseIdSet)) {
            outState.putSerializable("exercise_id_set", exerciseIdSet);
            outState.putSerializable("rep_max_set", repCountSet);
            outState.putLong("exercise_category_id", exerciseCategoryId);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_rep_max_grid, container, false);
        gridView = ViewUtils.findViewById(view, R.id.rep_max_grid_view);
        return view;
    }

    @Override
    protected void loadData() {
        // Cancels the previous loader before starting a new one, so at most one load started here
        // is left in flight.
        TaskUtils.cancelTask(loader);
        loader = new RepMaxGridLoader(getContext(), loaderCallback);
        loader.execute();
    }

    /**
     * Created with the fragment itself, and handed to every loader that loadData starts.
     */
    private final ResultCallback<OperationResult<List<RepMaxGridItem>>> loaderCallback = new LoaderResultCallback(this);

    /**
     * Being a static nested class, it has no implicit reference to the fragment. It reaches the
     * fragment only through the callback passed in.
     */
    private static class RepMaxGridLoader extends BackgroundTask<OperationResult<List<RepMaxGridItem>>> {

        public RepMaxGridLoader(Context context, ResultCallback<OperationResult<List<RepMaxGridItem>>> callback) {
            super(context, callback);
        }

        @Override
        protected OperationResult<List<RepMaxGridItem>> computeResult() {
            // Any exception from the query or the formatting is caught here and turned into an
            // error result. buildGrid then shows the load-error message.
            try {
                return OperationResult.forSuccess(loadGridItems());
            } catch (Exception e) {
                e.printStackTrace();
                return OperationResult.forError();
            }
        }

        private List<RepMaxGridItem> loadGridItems() {
            // appContext comes from BackgroundTask. The list is expected in exercise order,
            // because buildGrid starts a new row each time the exercise name changes.
            List<RepMaxGridItem> gridItems = new TrainingLogDao(appContext).queryRepMaxGridItems();

            WeightUnit[] weightUnits = getWeightUnits();
            String[] weightUnitStrings = getWeightUnitStrings();

            for (RepMaxGridItem item : gridItems) {
                // The unit id indexes directly into the two arrays of length 3 below, so it must
                // be one of the ids of Default, Metric or Imperial.
                int exerciseWeightUnitId = item.getExerciseWeightUnitId();
                double metricWeight = item.getMetricWeight();

                // Weights are stored in kilograms and converted to the unit tied to the item's
                // exercise. Default resolves to the app-wide default unit at load time.
                String weight = String.valueOf(WeightConverter.fromKilograms(metricWeight, weightUnits[exerciseWeightUnitId]));
                String weightUnitString = weightUnitStrings[exerciseWeightUnitId];

                item.setWeightString(weight);
                item.setWeightUnitString(weightUnitString);
            }

            return gridItems;
        }

        private WeightUnit[] getWeightUnits() {
            // Indexed by ExerciseWeightUnit id, so those three ids must lie in 0..2.
            WeightUnit[] weightUnits = new WeightUnit[3];
            weightUnits[ExerciseWeightUnit.Default.getId()] = WeightConverter.getDefaultWeightUnit();
            weightUnits[ExerciseWeightUnit.Metric.getId()] = WeightUnit.Kg;
            weightUnits[ExerciseWeightUnit.Imperial.getId()] = WeightUnit.Lbs;
            return weightUnits;
        }

        private String[] getWeightUnitStrings() {
            String[] weightUnitStrings = new String[3];
            // Kept parallel to getWeightUnits, so that the label always matches the unit used for
            // the conversion.
            weightUnitStrings[ExerciseWeightUnit.Default.getId()] = WeightConverter.getDefaultWeightUnit().shortString(appContext);
            weightUnitStrings[ExerciseWeightUnit.Metric.getId()] = WeightUnit.Kg.shortString(appContext);
            weightUnitStrings[ExerciseWeightUnit.Imperial.getId()] = WeightUnit.Lbs.shortString(appContext);
            return weightUnitStrings;
        }
    }

    /**
     * Static entry points that let code outside this class reach the private handlers below.
     */
    public static void forwardPositiveClick(RepMaxGridFragment fragment, DialogInterface dialog, int which) {
        fragment.onHintPositive(dialog, which);
    }

    public static void forwardCancel(RepMaxGridFragment fragment, DialogInterface dialog) {
        fragment.onHintCancel(dialog);
    }

    public static void forwardLoadResult(RepMaxGridFragment fragment, OperationResult result) {
        fragment.onOperationResult(result);
    }

    private void onOperationResult(OperationResult result) {
        buildGrid(result);
    }

    private void onHintPositive(DialogInterface dialog, int which) {
        // OK and cancel on the first-use dialog both end the same way.
        dismissFavouriteHint();
    }

    private void onHintCancel(DialogInterface dialog) {
        dismissFavouriteHint();
    }

    private void loadSavedFavourite() {
        // The default favourite is read synchronously. Its category is not stored, so
        // exerciseCategoryId stays 0.
        Optional<RepMaxGridFavourite> repMaxGridFavouriteOpt = new RepMaxGridFavouriteDao(getContext()).getDefault();

        if (repMaxGridFavouriteOpt.isPresent()) {
            RepMaxGridFavourite repMaxGridFavourite = repMaxGridFavouriteOpt.get();
            exerciseIdSet = RepMaxGridFavouriteDao.parseLongSet(repMaxGridFavourite.getExerciseIds());
            repCountSet = RepMaxGridFavouriteDao.parseIntSet(repMaxGridFavourite.getRepCounts());
        }
    }

    private void dismissFavouriteHint() {
        // Marks the hint as seen, so onFilterOptionsSetEvent does not show the first-use dialog
        // again.
        AppSettings.setRepMaxGridFavouritesInfoShown(true);

        // This view exists only when the favourites action is shown as an action-bar icon, so it
        // may be null.
        View favouriteView = requireActivity().findViewById(R.id.action_favourites);

        if (favouriteView != null && favouriteMenuItem != null) {
            ObjectAnimator bounceAnimator = ViewUtils.createBounceAnimator(favouriteView);
            bounceAnimator.setDuration(1000);
            // A repeat count of 1 plays the bounce twice, for about two seconds in total.
            bounceAnimator.setRepeatCount(1);
            bounceAnimator.start();
        }
    }

    private void buildGrid(OperationResult<List<RepMaxGridItem>> result) {
        // A failed load and an empty result show different messages, and neither builds a grid.
        if (!result.isSuccess()) {
            setMessageResourceText(R.string.rep_max_grid_load_error);
            showMessageAnimated();
            return;
        }

        List<RepMaxGridItem> resultItems = result.getItem();

        if (CollectionUtils.isNullOrEmpty(resultItems)) {
            setMessageResourceText(R.string.rep_max_grid_empty_message);
            showMessageAnimated();
            return;
        }

        rowLabels = new ArrayList<>();
        columnLabels = new ArrayList<>();

        String lastExerciseName = null;
        int maxReps = 0;

        List<SparseArray<RepMaxGridItem>> grid = new ArrayList<>();
        SparseArray<RepMaxGridItem> lastRow = null;

        // Build temporary rows
        for (RepMaxGridItem item : resultItems) {
            String exerciseName = item.getExerciseName();

            // A new row starts each time the name changes from the previous item. Items for one
            // exercise must therefore be consecutive, or that exercise gets a second row.
            if (!exerciseName.equals(lastExerciseName)) {
                rowLabels.add(exerciseName);
                lastRow = new SparseArray<>();

                grid.add(lastRow);
                lastExerciseName = exerciseName;
            }

            if (item.getReps() > maxReps) {
                maxReps = item.getReps();
            }

            // Keyed by rep count. A second item with the same rep count in one row replaces the
            // first.
            lastRow.put(item.getReps(), item);
        }

        // Build actual grid
        gridItems = new RepMaxGridItem[grid.size()][maxReps];

        for (int i = 0, size = grid.size(); i < size; i++) {
            SparseArray<RepMaxGridItem> row = grid.get(i);
            RepMaxGridItem[] rowData = new RepMaxGridItem[maxReps];

            RepMaxGridItem nextItem = null;

            // Fill in any gaps in case a grid item wasn't added for a given exercise on a specific rep max
            for (int j = maxReps; j > 0; --j) {
                RepMaxGridItem item = row.get(j);

                if (item != null) {
                    nextItem = item;
                }

                rowData[j - 1] = nextItem;
            }

            gridItems[i] = rowData;
        }

        // Build columns
        for (int i = 1; i <= maxReps; ++i) {
            String column = getString(R.string.rep_max_grid_reps_column_label_format, i);
            columnLabels.add(column);
        }

        // A filter restored in onCreate or set while loading is applied now that data exists.
        if (!CollectionUtils.isNullOrEmpty(exerciseIdSet)) {
            applyFilter(exerciseIdSet, repCountSet, exerciseCategoryId);
        } else {
            showAllItems();
        }
    }

    /**
     * Captures the exact array shown, so tap indices refer to the filtered grid when a filter is
     * active.
     */
    private RepMaxGridView.OnTapListener createTapListener(final RepMaxGridItem[][] items) {
        return new RepMaxGridView.OnTapAdapter() {

            @Override
            public void onRowTap(int row) {
                if (!ArrayUtils.isValidIndex(items, row)) {
                    return;
                }

                // The first non-null cell is used. The exercise id is the same across the whole row.
                RepMaxGridItem gridItem = null;

                for (RepMaxGridItem item : items[row]) {
                    if (item != null) {
                        gridItem = item;
                        break;
                    }
                }

                if (gridItem == null) {
                    return;
                }

                Intent intent = IntentFactory.createExerciseOverviewIntent(getContext(), gridItem.getExerciseId());
                startActivity(intent);
            }

            @Override
            public void onCellTap(int row, int column) {
                // Out-of-range taps are ignored, as are trailing null cells above a row's highest
                // rep count.
                if (!ArrayUtils.isValidIndex(items, row) || !ArrayUtils.isValidIndex(items[row], column)) {
                    return;
                }

                RepMaxGridItem gridItem = items[row][column];

                if (gridItem == null) {
                    return;
                }

                // Uses the item's own rep count, not the tapped column's. A gap-filled cell
                // therefore opens the history of the higher rep count it was filled from.
                PersonalRecordHistoryDialog prDialog = PersonalRecordHistoryDialog.newInstance(gridItem.getExerciseId(), gridItem.getReps(), true, null, null);
                FragmentUtils.showDialogFragment(requireFragmentManager(), prDialog, "personal_record_history_dialog_fragment");
            }
        };
    }

    private int getMaxRepColumnCount() {
        // All full-grid rows share one length, so the first row gives the column count. It is 0
        // when nothing is loaded or there are no rows.
        if (gridItems != null && gridItems.length != 0) {
            return gridItems[0].length;
        } else {
            return 0;
        }
    }

    @Subscribe
    public void onFavouriteSelectedEvent(RepMaxFilterFavouriteSelectedEvent favouriteSelectedEvent) {
        RepMaxGridFavourite repMaxGridFavourite = favouriteSelectedEvent.getRepMaxGridFavourite();
        // A chosen favourite replaces the whole filter and resets the category to 0.
        LinkedHashSet<Long> exerciseIdSet = RepMaxGridFavouriteDao.parseLongSet(repMaxGridFavourite.getExerciseIds());
        LinkedHashSet<Integer> repCountSet = RepMaxGridFavouriteDao.parseIntSet(repMaxGridFavourite.getRepCounts());

        applyFilter(exerciseIdSet, repCountSet, 0L);
    }

    private void applyFilter(LinkedHashSet<Long> exerciseIdSet, LinkedHashSet<Integer> repCountSet, long exerciseCategoryId) {
        // State is stored before any grid check, so a filter set early is kept for buildGrid and
        // onSaveInstanceState.
        LinkedHashSet<Long> filteredExercises = this.exerciseIdSet = exerciseIdSet;
        this.repCountSet = repCountSet;
        this.exerciseCategoryId = exerciseCategoryId;

        // With no grid loaded the filter is only stored; buildGrid applies it once data exists.
        if (this.gridItems == null) {
            updateFilterIcon();
            return;
        }

        boolean filterReps = !CollectionUtils.isNullOrEmpty(repCountSet);

        // Construct filtered list
        List<String> rowLabels = new ArrayList<>();
        List<String> columnLabels = new ArrayList<>();
        // Sized for the most rows and columns the filter could produce. Ids or rep counts not
        // present in the grid leave unused slots, which are trimmed below.
        RepMaxGridItem[][] gridItems = new RepMaxGridItem[filteredExercises.size()][filterReps ? repCountSet.size() : getMaxRepColumnCount()];

        // Index into the full grid and index into the filtered grid
        int i = 0;
        int filteredRow = 0;

        for (RepMaxGridItem[] row : this.gridItems) {
            // Gap filling carries items down to the first column, so row[0] holds the row's
            // exercise whenever the row has any item with reps of 1 or more.
            RepMaxGridItem exercise = row[0];

            // Rows keep the full grid's order, not the order of the id set.
            if (exerciseIdSet.contains(exercise.getExerciseId())) {
                rowLabels.add(this.rowLabels.get(i));

                int filteredColumn = 0;
                int j = -1;

                for (RepMaxGridItem col : row) {
                    ++j;

                    // Columns are kept in ascending rep order, whatever the order of repCountSet.
                    // Example: with maxReps 5 and reps {5, 2, 8}, the columns for 2 and 5 are
                    // kept, and 8 matches nothing.
                    int repCount = j + 1;

                    if (!filterReps || repCountSet.contains(repCount)) {
                        String repCountLabel = this.columnLabels.get(j);

                        // Each kept rep count is added once, when the first matching row reaches
                        // it. Later rows add the same columns in the same order.
                        if (!columnLabels.contains(repCountLabel)) {
                            columnLabels.add(repCountLabel);
                        }

                        gridItems[filteredRow][filteredColumn] = col;
                        filteredColumn++;
                    }
                }

                filteredRow++;
            }

            ++i;
        }

        // Trim to the rows and columns that were actually filled.
        gridItems = Arrays.copyOf(gridItems, filteredRow);

        for (int k = 0; k < filteredRow; k++) {
            gridItems[k] = Arrays.copyOf(gridItems[k], columnLabels.size());
        }

        updateFilterIcon();

        // The "no results" message shows when no requested exercise matched or no requested
        // rep count matched.
        if (rowLabels.isEmpty() || columnLabels.isEmpty()) {
            setMessageResourceText(R.string.rep_max_grid_filter_result_empty);
            // Shown without animation, unlike the load messages in buildGrid.
            showMessage(false);
            return;
        }

        // Display filtered data
        showGrid(rowLabels, columnLabels, gridItems);
    }

    private void showAllItems() {
        // Shows the unfiltered arrays built by buildGrid.
        showGrid(rowLabels, columnLabels, gridItems);
    }

    private void showGrid(List<String> rowLabels, List<String> columnLabels, RepMaxGridItem[][] items) {
        gridView.setHeaderRowLabels(rowLabels);
        gridView.setHeaderColumnLabels(columnLabels);
        gridView.setCellItems(items);
        // A new tap listener is made for each array shown, so taps always match the displayed
        // cells.
        gridView.setOnTapListener(createTapListener(items));
        gridView.refresh();

        gridView.invalidate();
        showContentAnimated();
    }

    @Subscribe
    public void onFilterOptionsSetEvent(RepMaxGridFilterDialog.FilterEvent filterEvent) {
        RepMaxGridFilterDialog.SelectedFilter selectedFilter = filterEvent.filter;

        LinkedHashSet<Long> exerciseIdSet = toExerciseIdSet(selectedFilter.exercises);
        LinkedHashSet<Integer> repCountSet = toRepCountSet(selectedFilter.repMaxes);
        long exerciseCategoryId = selectedFilter.categoryId;

        // An empty exercise selection clears the whole filter, including any chosen rep counts.
        if (!CollectionUtils.isNullOrEmpty(exerciseIdSet)) {
            applyFilter(exerciseIdSet, repCountSet, exerciseCategoryId);

            // The first-use dialog appears only after a filter with exercises has been applied,
            // and until dismissFavouriteHint records it as shown.
            if (!AppSettings.isRepMaxGridFavouritesInfoShown()) {
                showFirstUseDialog();
            }
        } else {
            clearFilter();
        }
    }

    private boolean hasFilter() {
        return !CollectionUtils.isNullOrEmpty(exerciseIdSet);
    }

    private void updateFilterIcon() {
        if (filterMenuItem != null) {
            // Only the exercise set decides whether the icon shows as selected.
            int iconResId = hasFilter() ? R.drawable.ic_filter_selected_white_24dp : R.drawable.ic_filter_white_24dp;
            filterMenuItem.setIcon(iconResId);
        }
    }

    private void clearFilter() {
        this.exerciseIdSet = null;
        this.repCountSet = null;
        this.exerciseCategoryId = 0L;

        updateFilterIcon();
        showAllItems();
    }

    private void showFavouritesDialog() {
        // Hands the current filter to the favourites dialog as joined strings, so it can be stored
        // as a favourite.
        RepMaxFavouritesFragment fragment = RepMaxFavouritesFragment.newInstance(
                RepMaxGridFavouriteDao.joinLongSet(exerciseIdSet),
                RepMaxGridFavouriteDao.joinIntSet(repCountSet)
        );

        FragmentUtils.showDialogFragment(requireFragmentManager(), fragment, "rep_max_grid_favourites_dialog_fragment");
    }

    private void showFilterDialog() {
        // The filter dialog is refused until a non-empty grid has loaded. The same empty message
        // is shown as a toast.
        if (gridItems == null || gridItems.length == 0) {
            ToastUtils.showToast(getContext(), R.string.rep_max_grid_empty_message);
            return;
        }

        // Passes the current filter so the dialog opens with the same choices, including the
        // category.
        RepMaxGridFilterDialog dialog = RepMaxGridFilterDialog.newInstance(exerciseIdSet, repCountSet, exerciseCategoryId);
        FragmentUtils.showDialogFragment(requireFragmentManager(), dialog, "rep_max_grid_filter_dialog_fragment");
    }

    private void showFirstUseDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_rep_max_filter_dialog_panel_intro, null);

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.rep_max_filter_dialog_title_first_use)
                .setView(view)
                .setPositiveButton(R.string.button_ok, new PositiveClickListener(this))
                .setOnCancelListener(new CancelClickListener(this))
                .create()
                .show();
    }

    /**
     * Null or empty input gives an empty set, never null. Duplicate ids collapse while the
     * first-seen order is kept.
     */
    private LinkedHashSet<Long> toExerciseIdSet(List<RepMaxGridFilterExercise> exercises) {
        LinkedHashSet<Long> exerciseIds = new LinkedHashSet<>();

        if (!CollectionUtils.isNullOrEmpty(exercises)) {
            for (RepMaxGridFilterExercise exercise : exercises) {
                exerciseIds.add(exercise.getId());
            }
        }

        return exerciseIds;
    }

    /**
     * An empty result means every rep column is kept in applyFilter.
     */
    private LinkedHashSet<Integer> toRepCountSet(List<RepMax> repMaxes) {
        LinkedHashSet<Integer> repCounts = new LinkedHashSet<>();

        if (!CollectionUtils.isNullOrEmpty(repMaxes)) {
            for (RepMax repMax : repMaxes) {
                repCounts.add(repMax.getReps());
            }
        }

        return repCounts;
    }
}
