/*
 * Runs the calendar screen. A drawer holds the month and list view toggles, an exercise filter and
 * one checkbox row per category, and beside it sits a content fragment showing either a month grid
 * or a workout list. The CalendarOptions from the launch intent is read first and passed to
 * whichever fragment is built; it also picks the notice text and decides whether list view may be
 * opened. Filter state lives in categoryFilter and exerciseFilter, survives recreation through the
 * saved bundle, and each change is posted as an event through the shared InstanceHolder. Copy and
 * move events arriving back open the main screen at a date, and a select event finishes with that
 * date as the result.
 */
package com.github.talderia.galtavo.feature.calendar;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.CalendarCategoryFilter;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.event.CalendarCategoryFilterEvent;
import com.github.talderia.galtavo.model.event.CalendarExerciseFilterEvent;
import com.github.talderia.galtavo.model.event.TrainingLogsCopiedEvent;
import com.github.talderia.galtavo.model.event.TrainingLogsMovedEvent;
import com.github.talderia.galtavo.model.event.WorkoutDetailWorkoutSelectedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewHighlighter;
import com.github.talderia.galtavo.util.ViewUtils;
import com.squareup.otto.Subscribe;

import app.calendar.workoutlist.CalendarWorkoutListFragment;
import app.category.view.CategoryRowView;
import app.db.CategoryDao;
import app.exercise.goal.ExerciseFilterFragment;
import app.exercise.goal.ExerciseFilterListener;
import app.exercise.goal.ExerciseGoal;
import app.fenvinia.CalendarFilterExercisePickerFragment;
import app.ui2.BackAwareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the applied exercise filter through onFilterApplied and exposes the current filters and
 * category colours through public getters.
 */
public class CalendarActivity extends BackAwareActivity implements ExerciseFilterListener {

    /**
     * Result extra key written by onWorkoutDetailWorkoutSelected just before finishing with
     * RESULT_OK.
     */
    public static final String EXTRA_SELECTED_WORKOUT_DATE = "selected_workout_date";
    /**
     * Key of the CalendarOptions extra, written by createIntent and read back in
     * readActionFromIntent.
     */
    private static final String EXTRA_ACTION = "action";
    /**
     * Keys under which onSaveInstanceState stores the two filters and the view mode, and from
     * which restoreState reads them.
     */
    private static final String STATE_CATEGORY_FILTER = "category_filter";
    private static final String STATE_EXERCISE_FILTER = "exercise_filter";
    private static final String STATE_SELECTED_NAV_ITEM = "selected_nav_item";

    /**
     * Tracks which kind of content fragment fills the container; saved under
     * STATE_SELECTED_NAV_ITEM so the bold toggle survives recreation.
     */
    enum CalendarViewMode {
        MONTH_VIEW, LIST_VIEW
    }

    /**
     * The purpose the calendar was opened for, passed unchanged to both content fragments; NONE
     * shows no notice, just like a missing extra.
     */
    public enum CalendarOptions {
        NONE, COPY_CURRENT_WORKOUT, COPY_OTHER_WORKOUT, MOVE_CURRENT_WORKOUT, SELECT_WORKOUT
    }

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private LinearLayout categoryContainer;
    private TextView monthViewButton;
    private TextView listViewButton;
    private View exerciseFilterTitle;
    private View categoryFilterTitle;

    /**
     * Starts as month view and is overwritten by restoreState whenever a saved bundle exists.
     */
    private CalendarViewMode viewMode = CalendarViewMode.MONTH_VIEW;
    /**
     * Null when the intent has no action extra; every check in this class compares against
     * specific constants, so null acts like NONE here.
     */
    private CalendarOptions calendarOptions;

    /**
     * Category id to colour, filled in populateCategories and returned as this same map by both
     * getters below.
     */
    private final Map<Long, Integer> categoryColours = new HashMap<>();
    /**
     * The drawer rows in the order they were added, kept so they can be unchecked, re-checked,
     * enabled or disabled as the filters change.
     */
    private final List<CategoryRowView> categoryViews = new ArrayList<>();

    /**
     * Null stands for no category filter; removeCategoryFromFilter sets it back to null once its
     * last id is removed.
     */
    private CalendarCategoryFilter categoryFilter = null;
    /**
     * Null stands for no exercise filter; while it is set, the category rows are disabled and the
     * category filter follows the exercise's own category.
     */
    private ExerciseGoal exerciseFilter = null;

    private View.OnClickListener monthViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switchView(CalendarViewMode.MONTH_VIEW);
        }
    };

    /**
     * List view is refused while copying or moving the current workout: a toast explains this and
     * the drawer closes without switching.
     */
    private View.OnClickListener listViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (calendarOptions == CalendarOptions.COPY_CURRENT_WORKOUT || calendarOptions == CalendarOptions.MOVE_CURRENT_WORKOUT) {
                ToastUtils.showMessage(CalendarActivity.this, R.string.calendar_history_disabled_copy_move_workout);
                drawerLayout.closeDrawers();
            } else {
                switchView(CalendarViewMode.LIST_VIEW);
            }
        }
    };

    /**
     * With an existing filter the edit dialog opens on it; otherwise the exercise picker opens.
     * Each dialog is shown under its own tag.
     */
    private View.OnClickListener exerciseFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (exerciseFilter != null) {
                ExerciseFilterFragment fragment = ExerciseFilterFragment.newInstanceForFilter(exerciseFilter);
                FragmentUtils.showDialogFragment(getSupportFragmentManager(), fragment, "calendar_filter_dialog_fragment");
            } else {
                CalendarFilterExercisePickerFragment fragment = CalendarFilterExercisePickerFragment.newInstance();
                FragmentUtils.showDialogFragment(getSupportFragmentManager(), fragment, "select_exercise_dialog_fragment");
            }
        }
    };

    private View.OnClickListener categoryFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup opens only while a category filter is active and no exercise filter
            // overrides it, the same condition under which updateCategoryFilterIcon shows the
            // image the popup anchors to.
            if (categoryFilter != null && exerciseFilter == null) {
                View titleView = categoryFilterTitle.findViewById(R.id.category_filter_title_image);

                PopupMenu popupMenu = new PopupMenu(CalendarActivity.this, titleView);
                Menu menu = popupMenu.getMenu();
                popupMenu.getMenuInflater().inflate(R.menu.view_category_calendar_filter_title, menu);

                // Pre-checks the stored match mode so the popup shows the current setting.
                if (AppSettings.isCalendarCategoryFilterMatchAll()) {
                    menu.findItem(R.id.match_all).setChecked(true);
                } else {
                    menu.findItem(R.id.match_any).setChecked(true);
                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.clear:
                                clearCategoryFilter();
                                break;
                            case R.id.match_all:
                                setMatchMode(item, true);
                                break;
                            case R.id.match_any:
                                setMatchMode(item, false);
                                break;
                        }

                        // Every item is reported as handled, including ids not listed in the
                        // switch.
                        return true;
                    }
                });

                popupMenu.show();
            }
        }

    };

    private View.OnClickListener categoryViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing unless an exercise filter is set; in that case it asks the user to
            // remove it and highlights the exercise filter title text when that view exists.
            if (exerciseFilter != null) { // Are categories disabled?
                ToastUtils.show(CalendarActivity.this, R.string.calendar_remove_exercise_filter);
                View view = exerciseFilterTitle.findViewById(R.id.exercise_filter_title_text);
                if (view != null) {
                    ViewHighlighter.highlight(view);
                }
            }
        }
    };

    /**
     * The mode travels as a serializable extra; onCreate reads it back before any fragment is
     * created.
     */
    public static Intent createIntent(Context context, CalendarOptions calendarOptions) {
        Intent intent = new Intent(context, CalendarActivity.class);
        intent.putExtra(EXTRA_ACTION, calendarOptions);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calendar);
        setTitle(R.string.calendar);

        // The intent action and the saved state must be read before showInitialFragment and
        // populateCategories, because the fragment is built from calendarOptions and the rows are
        // checked from the restored categoryFilter.
        readActionFromIntent();

        restoreState(savedInstanceState);

        showInitialFragment(savedInstanceState);

        setupActionBar();
        setupDrawer();
        // bindViews must come before populateCategories, which adds rows to categoryContainer and
        // updates icons inside the filter titles.
        bindViews();
        populateCategories();
        updateNoticeText();
        // viewMode is the restored value here, so after recreation the bold toggle matches the
        // fragment the manager brings back.
        updateViewToggles();
        showHelpDialog();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Syncs the drawer indicator once the activity's state has been restored.
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The @Subscribe handlers are registered with the shared InstanceHolder only between
        // onResume and onPause.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle takes the home button press to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both filters are stored as they are, null included, and the view mode is stored
        // alongside them.
        outState.putParcelable(STATE_CATEGORY_FILTER, categoryFilter);
        outState.putParcelable(STATE_EXERCISE_FILTER, exerciseFilter);
        outState.putSerializable(STATE_SELECTED_NAV_ITEM, viewMode);
    }

    /**
     * Runs before any view exists, so it only sets fields; populateCategories and
     * updateViewToggles apply them to the views later.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            categoryFilter = savedInstanceState.getParcelable(STATE_CATEGORY_FILTER);
            exerciseFilter = savedInstanceState.getParcelable(STATE_EXERCISE_FILTER);
            viewMode = BundleUtils.getSerializableOrNull(savedInstanceState, STATE_SELECTED_NAV_ITEM);
        }
    }

    private void showHelpDialog() {
        // The initial-load flag stays true until the help has been shown. It is cleared
        // before showing, so the dialog appears at most once even if the activity is recreated
        // while it is open.
        if (!AppSettings.isCalendarInitialLoad()) {
            return; // Help dialog has already been shown
        }

        // Make sure we only show it once
        AppSettings.setCalendarInitialLoad(false);

        // Inflated with no parent because the dialog supplies the container for the content.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_calendar_help, null);

        // Build help dialog
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.calendar_help_dialog_title)
                .setView(contentView)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acknowledging the help opens the left drawer, where the toggles and
                        // filters are.
                        if (drawerLayout != null) {
                            drawerLayout.openDrawer(Gravity.LEFT);
                        }
                    }
                })
                .create();

        alertDialog.show();
    }

    private void updateNoticeText() {
        TextView textView = ViewUtils.findView(this, R.id.calendar_notice);
        String message = null;
        // Each CalendarOptions value except NONE has its own notice; NONE or a missing extra hides
        // the notice view completely.
        if (calendarOptions != null) {
            switch (calendarOptions) {
                case COPY_CURRENT_WORKOUT:
                    message = getString(R.string.calendar_notice_copy_current_workout);
                    break;
                case COPY_OTHER_WORKOUT:
                    message = getString(R.string.calendar_notice_copy_previous_workout);
                    break;
                case MOVE_CURRENT_WORKOUT:
                    message = getString(R.string.calendar_notice_move_current_workout);
                    break;
                case SELECT_WORKOUT:
                    message = getString(R.string.calendar_notice_select_workout);
                    break;
            }
        }

        if (message != null) {
            textView.setText(message);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private boolean isFragmentOfClass(Class<? extends Fragment> clazz) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Compares exact classes, so a subclass does not match; a missing fragment or a null class
        // gives false.
        return currentFragment != null && clazz != null && currentFragment.getClass().equals(clazz);
    }

    private boolean isFragmentShown(Fragment fragment) {
        // Checks only the class and not identity, so a freshly built fragment matches the one
        // already shown when both are of the same type.
        return isFragmentOfClass(fragment.getClass());
    }

    private void showInitialFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) { // Otherwise the fragment manager restores the fragment
            replaceFragment(createMonthFragment());
        }
    }

    /**
     * Changes only the stored setting and the checked item, then reposts the unchanged category
     * filter.
     */
    private void setMatchMode(MenuItem menuItem, boolean isMatchAll) {
        // Toggle match all
        menuItem.setChecked(true);
        AppSettings.setCalendarCategoryFilterMatchAll(isMatchAll);
        postCategoryFilterEvent();
    }

    private void postCategoryFilterEvent() {
        // Carries only the category filter, which is null when no category is checked.
        CalendarCategoryFilterEvent event = new CalendarCategoryFilterEvent(categoryFilter);
        InstanceHolder.getInstance().post(event);
    }

    private void postExerciseFilterEvent() {
        // Sends both filters, since onFilterApplied has just rebuilt the category filter from the
        // exercise's category.
        CalendarExerciseFilterEvent event = new CalendarExerciseFilterEvent(exerciseFilter, categoryFilter);
        InstanceHolder.getInstance().post(event);
    }

    private void setBold(TextView textView, boolean bold) {
        if (textView != null) {
            textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private void updateViewToggles() {
        boolean monthView = viewMode == CalendarViewMode.MONTH_VIEW;
        setBold(monthViewButton, monthView);
        setBold(listViewButton, viewMode == CalendarViewMode.LIST_VIEW);
    }

    /**
     * A new fragment is always built, but it replaces the container only when the shown fragment
     * is of a different class. For example, tapping month while in month view builds a
     * CalendarFragment, isFragmentShown returns true, viewMode stays MONTH_VIEW, and only the
     * drawer closes.
     */
    private void switchView(CalendarViewMode newViewMode) {
        // Replace main fragment
        Fragment fragment = null;
        switch (newViewMode) {
            case MONTH_VIEW:
                fragment = createMonthFragment();
                break;
            case LIST_VIEW:
                fragment = createListFragment();
                break;
        }

        if (!isFragmentShown(fragment)) {
            viewMode = newViewMode;

            replaceFragment(fragment);
            updateViewToggles();
        }

        drawerLayout.closeDrawers();
    }

    private CalendarFragment createMonthFragment() {
        return CalendarFragment.newInstance(calendarOptions);
    }

    private CalendarWorkoutListFragment createListFragment() {
        return CalendarWorkoutListFragment.newInstance(calendarOptions, true, true);
    }

    private CompoundButton.OnCheckedChangeListener createCategoryCheckListener(final Category category) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked row adds its category id and an unchecked row removes it; the icon is
                // then refreshed and the whole filter reposted.
                if (category != null) {
                    long categoryId = category.getId();
                    if (isChecked) {
                        addCategoryToFilter(categoryId);
                    } else {
                        removeCategoryFromFilter(categoryId);
                    }

                    updateCategoryFilterIcon();
                    postCategoryFilterEvent();
                }
            }
        };
    }

    private void addCategoryToFilter(long categoryId) {
        // The filter is created on the first add, so null remains the state for no filter.
        if (categoryFilter == null) {
            categoryFilter = new CalendarCategoryFilter();
        }

        categoryFilter.add(categoryId);
    }

    private void removeCategoryFromFilter(long categoryId) {
        // Removing from a null filter does nothing. Emptying the filter turns it back into null:
        // checking category A and then unchecking it leaves categoryFilter null and the title icon
        // hidden.
        if (categoryFilter != null) {
            categoryFilter.remove(categoryId);
            if (categoryFilter.isEmpty()) {
                categoryFilter = null;
            }
        }
    }

    private void clearCategoryFilter() {
        // Refused while an exercise filter is active, because the category checks then mirror the
        // exercise's category.
        if (categoryFilter == null || exerciseFilter != null) {
            return;
        }

        categoryFilter = null;
        updateCategoryFilterIcon();

        // Remove category checks
        for (CategoryRowView checkbox : categoryViews) {
            checkbox.setChecked(false);
        }

        // A single event is posted after all rows have been unchecked.
        postCategoryFilterEvent();
    }

    private void updateCategoryFilterIcon() {
        // The icon stays hidden while an exercise filter is set, even if categories are checked;
        // INVISIBLE keeps its space in the title layout.
        boolean hasFilter = categoryFilter != null && exerciseFilter == null;

        ImageView filterImage = ViewUtils.findView(categoryFilterTitle, R.id.category_filter_title_image);
        filterImage.setVisibility(hasFilter ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateExerciseFilterIcon() {
        boolean hasFilter = exerciseFilter != null;
        // Shows the edit icon once a filter exists and the add icon otherwise, matching the dialog
        // that exerciseFilterClickListener opens.
        int icon = hasFilter ? R.drawable.ic_action_nav_drawer_edit : R.drawable.ic_action_nav_drawer_add;

        ImageView filterImage = ViewUtils.findView(exerciseFilterTitle, R.id.exercise_filter_title_image);
        filterImage.setImageResource(icon);
    }

    private void setupDrawer() {
        drawerLayout = ViewUtils.findView(this, R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
                R.string.drawer_close) {
        };

        drawerLayout.setDrawerListener(drawerToggle);
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Must run after setContentView and before populateCategories, which relies on the container
     * and both filter titles found here.
     */
    private void bindViews() {
        categoryContainer = ViewUtils.findView(this, R.id.category_container);

        // Category filter
        categoryFilterTitle = ViewUtils.findView(this, R.id.category_filter_title);
        categoryFilterTitle.setOnClickListener(categoryFilterClickListener);

        // Exercise filter
        exerciseFilterTitle = ViewUtils.findView(this, R.id.exercise_filter_title);
        exerciseFilterTitle.setOnClickListener(exerciseFilterClickListener);

        monthViewButton = ViewUtils.findView(this, R.id.calendar_month_view);
        monthViewButton.setOnClickListener(monthViewClickListener);

        listViewButton = ViewUtils.findView(this, R.id.calendar_history_view);
        listViewButton.setOnClickListener(listViewClickListener);
    }

    private void populateCategories() {
        CategoryDao categoryDao = new CategoryDao(this);
        // Rows follow the category sort mode, and each row is pre-checked from the restored
        // categoryFilter so a recreated screen shows the same checks.
        List<Category> allCategories = categoryDao.getAllSorted(CategoryDao.getSortMode());
        for (Category category : allCategories) {
            categoryColours.put(category.getId(), category.getColour());

            boolean isChecked = categoryFilter != null && categoryFilter.contains(category.getId());

            // Create a category checkbox
            CategoryRowView categoryView = new CategoryRowView(this);
            categoryView.bind(category, isChecked);
            categoryView.setOnCheckedChangeListener(createCategoryCheckListener(category));
            categoryView.setOnClickListener(categoryViewClickListener);
            categoryViews.add(categoryView);
            categoryContainer.addView(categoryView);
        }

        updateExerciseFilterIcon();
        updateCategoryFilterIcon();

        // Rows stay disabled while a restored exercise filter is present.
        setCategoryViewsEnabled(exerciseFilter == null);
    }

    private void setCategoryViewsEnabled(boolean enabled) {
        for (CategoryRowView checkBox : categoryViews) {
            checkBox.setEnabled(enabled);
        }
    }

    private void readActionFromIntent() {
        if (getIntent() != null) {
            // If the extra is missing, calendarOptions is left null.
            calendarOptions = (CalendarOptions) getIntent().getSerializableExtra(EXTRA_ACTION);
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // No back-stack entry is added, so pressing back does not undo a view switch.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Returns true only when it used up a back press by closing an open left drawer.
     */
    private boolean closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return true;
        }

        return false;
    }

    private void openWorkoutDate(String date) {
        // Used after copying or moving logs to show the target date on the main screen.
        Intent intent = IntentFactory.createMainIntent(this, date, true);
        startActivity(intent);
    }

    @Override
    public void onFilterApplied(ExerciseGoal exerciseFilter) {
        this.exerciseFilter = exerciseFilter;

        // A null filter unchecks and re-enables every row. A non-null filter checks only the row
        // whose category matches the exercise's category: an exercise in category 7 leaves
        // categoryFilter holding just 7, whatever was checked before, and disables all rows.
        boolean hasFilter = exerciseFilter != null;
        // The value -1 is only a placeholder; with no filter, hasFilter already leaves every row
        // unchecked.
        long categoryId = hasFilter ? exerciseFilter.getExercise().getCategoryId() : -1L;

        // Update the category checkbox based on filter
        for (CategoryRowView checkbox : categoryViews) {
            Category category = checkbox.getCategory();
            long id = category.getId();

            boolean isChecked = hasFilter && category.getId() == categoryId;
            checkbox.setChecked(isChecked);

            if (isChecked) {
                addCategoryToFilter(id);
            } else {
                removeCategoryFromFilter(id);
            }
        }

        setCategoryViewsEnabled(!hasFilter);

        updateExerciseFilterIcon();
        updateCategoryFilterIcon();

        // The drawer is closed first, then both filters are posted.
        closeDrawer();
        postExerciseFilterEvent();
    }

    @Subscribe
    public void onTrainingLogsCopied(TrainingLogsCopiedEvent event) {
        // Copy and move completions both open the target date on the main screen.
        String date = event.getDateToCopyTo();
        openWorkoutDate(date);
    }

    @Subscribe
    public void onTrainingLogsMoved(TrainingLogsMovedEvent event) {
        String date = event.getDateToMoveTo();
        openWorkoutDate(date);
    }

    @Subscribe
    public void onWorkoutDetailWorkoutSelected(WorkoutDetailWorkoutSelectedEvent event) {
        String date = event.getWorkoutDate();
        // In select mode the date is returned to the caller as the result; an empty date is
        // ignored and the activity stays open.
        if (!TextUtils.isEmpty(date)) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECTED_WORKOUT_DATE, date);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Get the cached category colours.
     *
     * @return the category colours
     */
    public Map<Long, Integer> getCategoryColours() {
        return categoryColours;
    }

    /**
     * The category colours under the name the history list asks for them.
     */
    public Map<Long, Integer> getWorkoutIndexes() {
        return categoryColours;
    }

    /**
     * Returns the field itself, which is null when no category is selected.
     */
    public CalendarCategoryFilter getCategoryFilter() {
        return categoryFilter;
    }

    public ExerciseGoal getExerciseFilter() {
        return exerciseFilter;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a later press reaches the default handling.
        if (closeDrawer()) {
            return;
        }

        super.onBackPressed();
    }

}
