/*
 * Shows the calendar's workout history as a list of days, newest first. WorkoutListLoader builds
 * the days in the background from training log items, comments, workout times and optional
 * measurements, keyed by date string. onLoadFinished stores the days, and updateList narrows them
 * with the activity's category filter before handing them to WorkoutListAdapter. The exercise
 * filter travels in the loader arguments, so changing it needs a loader restart, while a category
 * change only re-filters the days already loaded. List clicks open a copy dialog or a detail
 * dialog, or post a WorkoutSelectedEvent, depending on the launch arguments.
 */
package app.calendar.workoutlist;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.calendar.CalendarActivity;
import com.github.talderia.galtavo.model.CalendarCategoryFilter;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.TrainingLogHistoryItem;
import com.github.talderia.galtavo.model.WorkoutComment;
import com.github.talderia.galtavo.model.WorkoutDetailButtonMode;
import com.github.talderia.galtavo.model.WorkoutTime;
import com.github.talderia.galtavo.model.event.CalendarCategoryFilterEvent;
import com.github.talderia.galtavo.model.event.CalendarExerciseFilterEvent;
import com.github.talderia.galtavo.model.event.CommentEvent;
import com.github.talderia.galtavo.model.event.MeasurementRecordUpdatedEvent;
import com.github.talderia.galtavo.model.event.WorkoutCommentEvent;
import com.github.talderia.galtavo.model.event.WorkoutSelectedEvent;
import com.github.talderia.galtavo.util.ActivityCallback;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;

import app.db.MeasurementRecordDao;
import app.db.TrainingLogDao;
import app.db.WorkoutCommentDao;
import app.db.WorkoutTimeDao;
import com.squareup.otto.Subscribe;
import app.exercise.WorkoutDetailDialog;
import app.exercise.goal.ExerciseGoal;
import app.position.ViewPointProvider;
import app.ui.adapter.ListBaseAdapter;
import app.ui.dialog.Showcase;
import app.ui.dialog.ShowcaseUtils;
import app.ui2.BaseListFragment;
import app.zenrifen.CopyWorkoutDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CalendarWorkoutListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<CalendarWorkoutListFragment.WorkoutDay>> {

    /**
     * An entry for a workout day
     */
    public static class WorkoutDay {

        /**
         * Holds exercises in the order their first log item was read; each exercise id appears
         * once because the loader looks it up before adding.
         */
        private final List<ExerciseEntry> exercises = new ArrayList<>();
        /**
         * Appended in the order the DAO returns them; a day may hold several records.
         */
        private final List<MeasurementRecord> measurements = new ArrayList<>();

        private final String date;
        /**
         * Null until a comment is read for this date; if several comments share a date, the last
         * one read wins.
         */
        private String comment;
        /**
         * Null when no workout time exists for this date; as with comments, the last one read for
         * a date wins.
         */
        private WorkoutTime workoutTime;

        public WorkoutDay(String date) {
            this.date = date;
        }

        /**
         * Compares only ids, so categories with equal ids but different names count as the same;
         * CategoryMatcher calls this.
         */
        public static boolean matchesCategory(ExerciseEntry exerciseEntry, Category category) {
            return isSameCategory(exerciseEntry, category);
        }

        private static boolean isSameCategory(ExerciseEntry exerciseEntry, Category category) {
            return category.getId() == exerciseEntry.getCategoryId();
        }

        public void addMeasurement(MeasurementRecord measurement) {
            this.measurements.add(measurement);
        }

        /**
         * @return The distinct categories of the exercises in this workout day
         */
        public List<Category> getCategories() {
            // Deduplicates by id in first-seen order with a linear scan per exercise: exercises in
            // categories 3, 5, 3 give [3, 5], each Category built from the first exercise seen
            // with that id.
            List<Category> categories = new ArrayList<>();
            for (ExerciseEntry exercise : exercises) {
                if (!CollectionUtils.hasMatch(categories, new CategoryMatcher(exercise))) {
                    categories.add(new Category(exercise.getCategoryId(), exercise.getCategoryName()));
                }
            }
            return categories;
        }

        public HashSet<Long> getCategoryIds() {
            // A day holding only a comment, a time or measurements yields an empty set, which the
            // category filter then tests.
            List<Category> categories = getCategories();
            HashSet<Long> categoryIds = new HashSet<>();
            for (Category category : categories) {
                categoryIds.add(category.getId());
            }
            return categoryIds;
        }

        public String getDate() {
            return date;
        }

        public List<ExerciseEntry> getExercises() {
            return exercises;
        }

        public List<MeasurementRecord> getMeasurements() {
            return measurements;
        }

        public String getComment() {
            return comment;
        }

        public WorkoutTime getWorkoutTime() {
            return workoutTime;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setWorkoutTime(WorkoutTime workoutTime) {
            this.workoutTime = workoutTime;
        }
    }

    /**
     * An entry for an exercise in a workout day
     */
    public static class ExerciseEntry {

        private final long exerciseId;
        private final String exerciseName;
        private final long categoryId;
        private final String categoryName;
        /**
         * Collects every log item of this exercise on this day, in query order.
         */
        private final List<TrainingLogHistoryItem> items;

        public ExerciseEntry(long exerciseId, String exerciseName, long categoryId, String categoryName) {
            this.exerciseId = exerciseId;
            this.exerciseName = exerciseName;
            this.categoryId = categoryId;
            this.categoryName = categoryName;
            this.items = new ArrayList<>();
        }

        public long getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public long getExerciseId() {
            return exerciseId;
        }

        public String getExerciseName() {
            return exerciseName;
        }

        public List<TrainingLogHistoryItem> getItems() {
            return items;
        }
    }

    /**
     * The same id is used by initLoader and restartLoader, so a restart replaces this one loader.
     */
    private static final int ACTIVITY_LOADER_ID = 1;
    private static final String ARGUMENT_ACTION = "action";
    private static final String ARGUMENT_EXERCISE_FILTER = "exercise_filter";
    private static final String ARGUMENT_SHOW_MENU = "show_menu";
    private static final String ARGUMENT_SHOW_WORKOUT_DETAILS = "show_workout_detail";

    private static final String DIALOG_TAG_CREATE_UPDATE_WORKOUT_DIALOG_FRAGMENT = "abs_training_log_selection_dialog_fragment";
    private static final String DIALOG_TAG_WORKOUT_DETAILS = "workout_detail_view_pager_dialog_fragment";

    private static final int MENU_ITEM_SHOWCASE = R.id.menu_item_showcase;
    private static final int MENU_ITEM_1 = R.id.menu_item_1;
    private static final int MENU_ITEM_2 = R.id.menu_item_2;
    private static final int MENU_ITEM_3 = R.id.menu_item_3;

    /**
     * Stays null when the fragment has no arguments, which sends clicks to the showWorkoutDetail
     * or event branches.
     */
    private CalendarActivity.CalendarOptions action;
    private CalendarActivity calendarActivity;
    private boolean showWorkoutDetail;
    private boolean showMenu;
    /**
     * Set by reloadWorkouts; when true, updateList reuses the existing adapter. It is not reset
     * there, so a later category-filter update keeps the last value.
     */
    private boolean filterChanged;

    /**
     * Null until onCreateOptionsMenu runs with showMenu true; setMenuItemChecked dereferences it,
     * so the menu update methods must run only after that.
     */
    private Menu menu;
    /**
     * Null until the first load finishes; ordered newest first.
     */
    private List<WorkoutDay> workoutDays;

    private WorkoutListAdapter adapter;
    private Showcase showcase;

    /**
     * Registered in onAttach and removed in onDetach; returns whatever ShowcaseUtils.dismiss
     * reports, so a back press can be used up closing the showcase.
     */
    private ActivityCallback backListener = new ActivityCallback() {
        @Override
        public boolean onBackPressed() {
            return ShowcaseUtils.dismiss(showcase, true);
        }
    };

    private void showTrainingLogSelectionDialog(String date, String placeholder) {
        CopyWorkoutDialogFragment dialog = CopyWorkoutDialogFragment.newInstance(date, placeholder);
        FragmentUtils.showDialogFragment(getFragmentManager(), dialog, DIALOG_TAG_CREATE_UPDATE_WORKOUT_DIALOG_FRAGMENT);
    }

    /**
     * Falls back to an empty map when the fragment is detached, so adapter creation still gets a
     * non-null map.
     */
    private Map<Long, Integer> getWorkoutIndexes() {
        Map<Long, Integer> indexes = new HashMap<>();
        CalendarActivity activity = (CalendarActivity) getActivity();
        if (activity != null) {
            indexes = activity.getWorkoutIndexes();
        }
        return indexes;
    }

    private CalendarCategoryFilter getCategoryFilter() {
        return calendarActivity.getCategoryFilter();
    }

    private ExerciseGoal getExerciseFilter() {
        return calendarActivity.getExerciseFilter();
    }

    /**
     * Needs workoutDays to be loaded. With no category filter it returns the loaded list itself,
     * not a copy. Example with filter {1, 2} and a day in {1}: under match-all, 1 is found and 2
     * is missing, so matches turns false and the day is dropped; under match-any, 1 is found and
     * the day is added once before the loop breaks.
     */
    private List<WorkoutDay> getFilteredWorkoutDays() {
        List<WorkoutDay> filteredWorkouts = new ArrayList<>();

        CalendarCategoryFilter categoryFilter = getCategoryFilter();
        if (categoryFilter != null) {
            HashSet<Long> filterCategoryIds = categoryFilter.getCategories();
            boolean matchAllFilter = AppSettings.isCalendarCategoryFilterMatchAll();
            for (WorkoutDay workoutDay : workoutDays) {
                final HashSet<Long> entryCategoryIds = workoutDay.getCategoryIds();

                boolean matches = true;
                // An empty filter set never enters this loop, so every day passes a match-all
                // filter and no day passes a match-any filter.
                for (Long filterCategoryId : filterCategoryIds) {
                    // If current category filter is not on workout day, it fails a match-all filter
                    if (!entryCategoryIds.contains(filterCategoryId)) {
                        matches = false;
                        // Continuing lets match-any still find a later category; under match-all
                        // the remaining passes cannot set matches back to true.
                        continue;
                    }
                    // If we only need to match one, we can add the workout day immediately
                    if (!matchAllFilter) {
                        filteredWorkouts.add(workoutDay);
                        break;
                    }
                }
                // Only match-all days are added here; match-any days were already added inside the
                // loop, so none is added twice.
                if (matchAllFilter && matches) {
                    filteredWorkouts.add(workoutDay);
                }
            }
        } else {
            filteredWorkouts = workoutDays;
        }
        return filteredWorkouts;
    }

    /**
     * Flags are stored as arguments and read back in onCreate, so they survive the fragment being
     * recreated.
     */
    public static CalendarWorkoutListFragment newInstance(CalendarActivity.CalendarOptions action, boolean showWorkoutDetail, boolean showMenu) {
        CalendarWorkoutListFragment fragment = new CalendarWorkoutListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_ACTION, action);
        args.putBoolean(ARGUMENT_SHOW_WORKOUT_DETAILS, showWorkoutDetail);
        args.putBoolean(ARGUMENT_SHOW_MENU, showMenu);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * WorkoutListLoader is a static class and reads the exercise filter only from this bundle.
     */
    private Bundle createLoaderArguments() {
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_EXERCISE_FILTER, getExerciseFilter());
        return args;
    }

    /**
     * The filtered days are newest first, so walking backwards yields their dates oldest first;
     * the detail dialog receives this list together with the tapped date.
     */
    private ArrayList<String> getWorkoutNames() {
        ArrayList<String> workouts = new ArrayList<>();

        final List<WorkoutDay> filteredWorkoutDays = getFilteredWorkoutDays();
        for (int i = filteredWorkoutDays.size() - 1; i >= 0; i--) {
            workouts.add(filteredWorkoutDays.get(i).getDate());
        }
        return workouts;
    }

    private void configureListView() {
        // The same size serves as the gap between rows and as the side padding.
        final int padding = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin_half);

        ListView listView = getListView();
        listView.setDivider(null);
        listView.setDividerHeight(padding);
        listView.setPadding(padding, 0, padding, 0);
        listView.setHeaderDividersEnabled(true);
        // The empty header and footer add spacing at the ends; the header also shifts click
        // positions by one, which onListItemClick corrects.
        listView.addHeaderView(new View(getActivity()));
        listView.addFooterView(new View(getActivity()));
        // Rows scroll through the padding area instead of being clipped at it.
        listView.setClipToPadding(false);
        listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setSelector(R.drawable.selector_background_listview);
        listView.setDrawSelectorOnTop(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }

    private void showWorkoutDetailDialog(String date, WorkoutDetailButtonMode mode) {
        final WorkoutDetailDialog dialog = WorkoutDetailDialog.newInstance(getWorkoutNames(), date, mode);
        FragmentUtils.showDialogFragment(getFragmentManager(), dialog, DIALOG_TAG_WORKOUT_DETAILS);
    }

    /**
     * Redraws rows from the same items; called after a display setting flips.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showShowcaseIfNeeded() {
        // The flag is cleared before posting, so the showcase is tried only once while the setting
        // stays false, even if createShowcase throws or finds no view.
        if (showMenu && AppSettings.isCalendarListViewInitialLoad()) {
            AppSettings.setCalendarListViewInitialLoad(false);

            // Posting defers creation until after the current main-thread work, so the lookup runs
            // after onCreateOptionsMenu has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Failures are printed and swallowed, so the menu still works without the
                    // showcase.
                    try {
                        createShowcase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void updateFirstMenuItem() {
        setMenuItemChecked(MENU_ITEM_1, AppSettings.isCalendarHistoryCategoryDotsVisible());
    }

    private void updateSecondMenuItem() {
        setMenuItemChecked(MENU_ITEM_2, AppSettings.isCalendarHistoryCategoryNamesVisible());
    }

    /**
     * Does nothing before the first load. When filterChanged is true the existing adapter gets the
     * new filters and items; otherwise, including the first load and any reload with false, a new
     * adapter with the current workout indexes replaces it.
     */
    private void updateList() {
        if (workoutDays == null) {
            return;
        }

        final List<WorkoutDay> filteredWorkoutDays = getFilteredWorkoutDays();
        final CalendarCategoryFilter categoryFilter = getCategoryFilter();
        final ExerciseGoal exerciseFilter = getExerciseFilter();

        if (adapter != null && filterChanged) {
            adapter.setCategoryFilter(categoryFilter);
            adapter.setExerciseFilter(exerciseFilter);
            adapter.setItems(filteredWorkoutDays);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new WorkoutListAdapter(getActivity(), filteredWorkoutDays, getWorkoutIndexes());
            adapter.setCategoryFilter(categoryFilter);
            adapter.setExerciseFilter(exerciseFilter);
            setListAdapter(adapter);
        }
    }

    private void updateThirdMenuItem() {
        setMenuItemChecked(MENU_ITEM_3, AppSettings.isCalendarHistorySetsVisible());
    }

    /**
     * Restarting discards the running loader and starts a new one with fresh arguments, so the
     * current exercise filter is picked up.
     */
    private void reloadWorkouts(boolean clearOldResult) {
        filterChanged = clearOldResult;
        getLoaderManager().restartLoader(ACTIVITY_LOADER_ID, createLoaderArguments(), this);
    }

    private void setMenuItemChecked(int menuItemId, boolean isChecked) {
        // Items missing from the inflated menu, or not checkable, are left alone.
        MenuItem item = menu.findItem(menuItemId);
        if (item != null && item.isCheckable()) {
            item.setChecked(isChecked);
        }
    }

    private void createShowcase() {
        // With no view for this id in the activity, no showcase is built and showcase keeps its
        // previous value.
        View menuItemView = getActivity().findViewById(MENU_ITEM_SHOWCASE);
        if (menuItemView == null) {
            return;
        }

        final ViewPointProvider pointProvider = new ViewPointProvider(menuItemView);
        // Kept in a field so a back press or the showcase menu item can dismiss it.
        showcase = new Showcase.ShowcaseBuilder(getActivity())
                .withDefaultStyle()
                .withDefaultBehaviour()
                .setTarget(pointProvider)
                .setContentTitle(R.string.wizard_calendar_actionbar_title)
                .setContentText(R.string.calendar_history_options)
                .setButtonText(R.string.g_button_ok)
                .setDuration(500)
                .build();
    }

    /**
     * Flips the stored setting, redraws the list, then syncs the checkbox from the new value; the
     * other toggles follow the same order.
     */
    private void toggleFirstMenuItem() {
        final boolean current = AppSettings.isCalendarHistoryCategoryDotsVisible();
        AppSettings.setCalendarHistoryCategoryDotsVisible(!current);

        refreshList();
        updateFirstMenuItem();
    }

    private void toggleSecondMenuItem() {
        final boolean current = AppSettings.isCalendarHistoryCategoryNamesVisible();
        AppSettings.setCalendarHistoryCategoryNamesVisible(!current);

        refreshList();
        updateSecondMenuItem();
    }

    private void toggleThirdMenuItem() {
        final boolean current = AppSettings.isCalendarHistorySetsVisible();
        AppSettings.setCalendarHistorySetsVisible(!current);

        refreshList();
        updateThirdMenuItem();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this id, delivering its last result again
        // instead of querying anew.
        getLoaderManager().initLoader(ACTIVITY_LOADER_ID, createLoaderArguments(), this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a CalendarActivity; this reference is the
        // source of both filters.
        calendarActivity = (CalendarActivity) activity;
        calendarActivity.addBackPressHandler(backListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            action = (CalendarActivity.CalendarOptions) args.getSerializable(ARGUMENT_ACTION);
            showWorkoutDetail = args.getBoolean(ARGUMENT_SHOW_WORKOUT_DETAILS);
            showMenu = args.getBoolean(ARGUMENT_SHOW_MENU);
        }

        // Menu callbacks arrive only when the menu was requested at creation.
        setHasOptionsMenu(showMenu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        if (!showMenu) {
            return;
        }

        menuInflater.inflate(R.menu.menu_history, menu);
        // Stored for setMenuItemChecked, which the three update calls below depend on.
        this.menu = menu;

        updateFirstMenuItem();
        updateSecondMenuItem();
        updateThirdMenuItem();

        showShowcaseIfNeeded();
    }

    @Override
    public void onLoadFinished(Loader<List<WorkoutDay>> loader, List<WorkoutDay> data) {
        // Replaces the previous result; the category filter is applied in updateList, not in the
        // loader.
        workoutDays = data;
        updateList();
    }

    /**
     * Nothing is released; workoutDays and the adapter keep the last delivered data.
     */
    @Override
    public void onLoaderReset(Loader<List<WorkoutDay>> loader) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null only if the fragment was never attached.
        if (calendarActivity != null) {
            calendarActivity.removeBackPressHandler(backListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ITEM_1:
                toggleFirstMenuItem();
                break;

            case MENU_ITEM_2:
                toggleSecondMenuItem();
                break;

            case MENU_ITEM_3:
                toggleThirdMenuItem();
                break;

            case MENU_ITEM_SHOWCASE:
                // Only dismisses the showcase; the reference may still be null if none was built.
                ShowcaseUtils.dismiss(showcase, true);
                break;
        }
        // The superclass is called for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // @Subscribe methods receive bus events only between this registration and onStop; events
        // posted while stopped are not delivered here.
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureListView();
        // Shown by the list fragment when the adapter has no items, for example when a category
        // filter removes every day.
        setEmptyText(getString(R.string.g_no_workout_data));
    }

    @Override
    public Loader<List<WorkoutDay>> onCreateLoader(int id, Bundle args) {
        final WorkoutListLoader loader = new WorkoutListLoader(args);
        // AsyncTaskLoader starts no work on its own unless onStartLoading is overridden, so the
        // load is forced here.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Throws ClassCastException if another adapter type was set on the list.
        ListBaseAdapter adapter = (WorkoutListAdapter) getListAdapter();
        if (adapter == null) {
            return;
        }

        // Subtracts the header count because the empty header from configureListView occupies the
        // first list position.
        final WorkoutDay workoutDay = (WorkoutDay) adapter.getItem(position - l.getHeaderViewsCount());
        if (workoutDay == null) {
            return;
        }
        final String date = workoutDay.getDate();

        // action takes precedence; showWorkoutDetail matters only when action is neither copy nor
        // select.
        if (action == CalendarActivity.CalendarOptions.COPY_OTHER_WORKOUT) {
            // Passes the tapped day and today's date to the copy dialog.
            showTrainingLogSelectionDialog(date, App.getCurrentDate());

        } else if (action == CalendarActivity.CalendarOptions.SELECT_WORKOUT) {
            showWorkoutDetailDialog(date, WorkoutDetailButtonMode.SELECT_AND_CANCEL);

        } else if (showWorkoutDetail) {
            showWorkoutDetailDialog(date, WorkoutDetailButtonMode.GO_AND_CANCEL);

        } else {
            // Notify listeners of the selected workout date
            WorkoutSelectedEvent event = new WorkoutSelectedEvent(date);
            InstanceHolder.getInstance().post(event);

        }
    }

    @Subscribe
    public void onCategoryFilterEvent(CalendarCategoryFilterEvent event) {
        // A category change only re-filters the days already loaded, with no new query.
        updateList();
    }

    @Subscribe
    public void onCommentEvent(CommentEvent event) {
        // Changed data needs a fresh query; true lets updateList reuse the current adapter.
        reloadWorkouts(true);
    }

    @Subscribe
    public void onExerciseFilterEvent(CalendarExerciseFilterEvent event) {
        // The exercise filter changes the history query itself; false makes updateList build a new
        // adapter.
        reloadWorkouts(false);
    }

    @Subscribe
    public void onMeasurementRecordUpdatedEvent(MeasurementRecordUpdatedEvent event) {
        reloadWorkouts(true);
    }

    @Subscribe
    public void onWorkoutCommentEvent(WorkoutCommentEvent event) {
        reloadWorkouts(true);
    }

    /**
     * {@link AsyncTaskLoader} for loading workout list entries
     */
    static class WorkoutListLoader extends AsyncTaskLoader<List<WorkoutDay>> {

        /**
         * Stays null when no bundle or no filter was given, and is passed unchanged to
         * queryHistory.
         */
        private ExerciseGoal exerciseFilter = null;

        public WorkoutListLoader(Bundle args) {
            // Uses the application context, not the activity's.
            super(App.getAppContext());
            if (args != null) {
                exerciseFilter = args.getParcelable(ARGUMENT_EXERCISE_FILTER);
            }
        }

        @Override
        public List<WorkoutDay> loadInBackground() {
            // Query list of training log history entries to process
            TreeMap<String, WorkoutDay> workoutDayData = new TreeMap<>();

            // Training log items run first and create the exercise entries; the other steps each
            // set a different part of a day and create days that have no exercises.
            addTrainingLogItems(workoutDayData);
            addComments(workoutDayData);
            addWorkoutTimes(workoutDayData);
            addMeasurements(workoutDayData);

            // The tree map will store the data sorted by date.  Extract those sorted results
            // and reverse to show newest first.
            ArrayList<WorkoutDay> workoutDays = new ArrayList<>(workoutDayData.values());
            Collections.reverse(workoutDays);

            return workoutDays;
        }

        /**
         * Find or create a workout day entry for the given map
         *
         * @param workoutDays The workout days
         * @param date        The workout date
         * @return The workout day
         */
        private WorkoutDay getOrCreateWorkoutDay(Map<String, WorkoutDay> workoutDays, String date) {
            // Keeps one WorkoutDay per exact date string; dates formatted differently become
            // separate days.
            WorkoutDay workoutDay = workoutDays.get(date);
            if (workoutDay == null) {
                workoutDay = new WorkoutDay(date);
                workoutDays.put(date, workoutDay);
            }
            return workoutDay;
        }

        public static boolean matchesItem(final TrainingLogHistoryItem item, final ExerciseEntry exerciseEntry) {
            return isSameExercise(item, exerciseEntry);
        }

        private static boolean isSameExercise(TrainingLogHistoryItem item, ExerciseEntry exerciseEntry) {
            return exerciseEntry.getExerciseId() == item.getExerciseId();
        }

        /**
         * Find or create a workout exercise entry for the given workout day entry
         *
         * @param workoutDay The workout day entry
         * @param item       Training log history item
         * @return Exercise entry for the given workout day
         */
        private ExerciseEntry getOrCreateExerciseEntry(WorkoutDay workoutDay, final TrainingLogHistoryItem item) {
            // Linear search by exercise id over the day's exercises.
            ExerciseEntry exerciseEntry = CollectionUtils.findFirst(workoutDay.getExercises(), new ExerciseMatcher(item));
            if (exerciseEntry == null) {
                exerciseEntry = new ExerciseEntry(item.getExerciseId(), item.getExerciseName(),
                        item.getCategoryId(), item.getCategoryName());
                workoutDay.getExercises().add(exerciseEntry);
            }
            return exerciseEntry;
        }

        private void addMeasurements(TreeMap<String, WorkoutDay> workoutDayData) {
            // Measurements are skipped entirely when the setting is off, so no measurement-only
            // days are created.
            if (!AppSettings.isMeasurementTrackerShowInWorkoutLog()) {
                return;
            }

            MeasurementRecordDao measurementRecordDao = new MeasurementRecordDao(getContext());
            List<MeasurementRecord> measurementRecords = measurementRecordDao.getEnabledRecords(0L);
            for (MeasurementRecord record : measurementRecords) {
                WorkoutDay workoutDay = getOrCreateWorkoutDay(workoutDayData, record.getDate());
                workoutDay.addMeasurement(record);
            }
        }

        private void addComments(TreeMap<String, WorkoutDay> workoutDayData) {
            WorkoutCommentDao commentDao = new WorkoutCommentDao(getContext());
            for (WorkoutComment comment : commentDao.getAll()) {
                WorkoutDay workoutDay = getOrCreateWorkoutDay(workoutDayData, comment.getDate());
                // Overwrites any comment already set for this date.
                workoutDay.setComment(comment.getComment());
            }
        }

        private void addWorkoutTimes(TreeMap<String, WorkoutDay> workoutDayData) {
            WorkoutTimeDao workoutTimeDao = new WorkoutTimeDao(getContext());
            for (WorkoutTime workoutTime : workoutTimeDao.getAllWorkoutTimes()) {
                WorkoutDay workoutDay = getOrCreateWorkoutDay(workoutDayData, workoutTime.getWorkoutDate());
                workoutDay.setWorkoutTime(workoutTime);
            }
        }

        private void addTrainingLogItems(TreeMap<String, WorkoutDay> workoutDayData) {
            TrainingLogDao trainingLogDao = new TrainingLogDao(getContext());
            // Rows are grouped first by date, then by exercise id within that date.
            for (TrainingLogHistoryItem item : trainingLogDao.queryHistory(exerciseFilter)) {
                WorkoutDay workoutDay = getOrCreateWorkoutDay(workoutDayData, item.getDate());
                ExerciseEntry exerciseEntry = getOrCreateExerciseEntry(workoutDay, item);
                exerciseEntry.getItems().add(item);
            }
        }
    }
}
