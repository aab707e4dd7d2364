/*
 * Shows a vertically scrolling month calendar in which each day with logged workouts gets one
 * event value per matching workout id. The day list comes from a background loader and is filtered
 * again on each refresh by the activity's category filter. Taps on a day lead to a copy, move,
 * select or detail dialog, or to the inline pager, depending on the launch action and panel state.
 * Months are added twelve at a time as the list reaches either end. The views must be built in
 * onCreateView before the loader delivers, since updateCalendarEvents and the scroll helpers all
 * touch calendarView. Bus events fire only between onStart and onStop.
 */
package com.github.talderia.galtavo.feature.calendar;

import app.db.TrainingLogDao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.calendar.calendarview.CalendarAdapter;
import com.github.talderia.galtavo.feature.calendar.calendarview.CalendarView;
import com.github.talderia.galtavo.feature.calendar.calendarview.MonthView;
import com.github.talderia.galtavo.model.CalendarCategoryFilter;
import com.github.talderia.galtavo.model.WorkoutDetailButtonMode;
import com.github.talderia.galtavo.model.event.CalendarCategoryFilterEvent;
import com.github.talderia.galtavo.model.event.CalendarExerciseFilterEvent;
import com.github.talderia.galtavo.model.event.WorkoutSelectedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.KeyboardUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import workoutlist.CalendarHistoryDialog;
import app.data.CalendarDay;
import app.data.IntValues;
import app.data.MonthItem;
import com.squareup.otto.Subscribe;
import app.exercise.WorkoutDatePagerFragment;
import app.exercise.WorkoutDetailDialog;
import app.exercise.goal.ExerciseGoal;
import app.ui.move.MoveLogsFragment;
import app.zenrifen.CopyWorkoutDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads a list of WorkoutDay through LoaderManager and uses it to draw event values and the count
 * label.
 */
public class CalendarFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<CalendarFragment.WorkoutDay>> {

    private static final int LOADER_EXERCISES = 0;

    private static final String STATE_SELECTED_DATE = "selected_date";
    private static final String STATE_MIN_DATE = "min_date";
    private static final String STATE_MAX_DATE = "max_date";

    /**
     * Set in onAttach; getCategoryFilter and getExerciseFilter read it, so they need the fragment
     * to be attached.
     */
    private CalendarActivity activity;
    /**
     * The selected day as a date string; it is compared as text against WorkoutDay.date to order
     * workouts.
     */
    private String selectedDate;
    /**
     * First loaded month. setupCalendarView sets it to one year before the selected date unless
     * saved state restored it, and prependMonthsBefore moves it back as months are added.
     */
    private Calendar minDate;
    /**
     * Last loaded month, set up like minDate and moved forward by appendMonthsAfter; both bounds
     * are saved together in onSaveInstanceState.
     */
    private Calendar maxDate;
    /**
     * Null until onCreateOptionsMenu runs, so each update*MenuItem method returns early before
     * then.
     */
    private Menu optionsMenu;
    private View exerciseDetailsView;
    private TextView countText;
    private View workoutPanel;
    private CalendarView calendarView;
    /**
     * Null when newInstance got no action; isActionPending treats null and NONE the same.
     */
    private CalendarActivity.CalendarOptions action;
    private List<WorkoutDay> workoutDays; // Null until the loader delivers its first result

    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is asked to offer adding a workout only while the inline panel is hidden.
            boolean addWorkout = !isWorkoutPanelVisible();
            CalendarHistoryDialog dialog = CalendarHistoryDialog.newInstance(action,
                    addWorkout);
            FragmentUtils.showDialogFragment(getFragmentManager(), dialog,
                    "calendar_history_dialog_fragment");
        }
    };

    private View.OnClickListener previousWorkoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts at -1 and counts the workout days strictly before the selected date, giving
            // the index of the previous one. With workout days A < B < C and B selected, the
            // result is 0, which picks A. With nothing earlier the result stays -1 and
            // scrollToWorkoutAt shows a toast.
            int previousIndex = countWorkoutsBefore();
            scrollToWorkoutAt(previousIndex);
        }
    };

    private View.OnClickListener nextWorkoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Counts the workout days on or before the selected date, which is the index of the
            // first one after it. With A < B < C and B selected, the count is 2, which picks C.
            // With nothing later the index equals the list size, so scrollToWorkoutAt shows a
            // toast.
            int nextIndex = countWorkoutsBeforeOrOn();
            scrollToWorkoutAt(nextIndex);
        }
    };

    private MonthView.OnDateSelectedListener dateSelectedListener =
            new MonthView.OnDateSelectedListener() {
                @Override
                public void onDateSelected(CalendarDay day) {
                    // Only year, month and day are set, so the time of day comes from getInstance;
                    // formatIsoDate uses only the date part.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, day.getYear());
                    cal.set(Calendar.MONTH, day.getMonth());
                    cal.set(Calendar.DAY_OF_MONTH, day.getDay());

                    selectedDate = DateUtils.formatIsoDate(cal);
                    // The launch action is checked before panel visibility, so a pending action
                    // always opens its dialog even when the panel is showing.
                    if (action == CalendarActivity.CalendarOptions.COPY_CURRENT_WORKOUT) {
                        // Copying the current workout uses the current date as the source and the
                        // tapped day as the destination; the next branch swaps the two.
                        showCopyWorkoutDialog(App.getCurrentDate(), selectedDate);
                    } else if (action == CalendarActivity.CalendarOptions.COPY_OTHER_WORKOUT) {
                        showCopyWorkoutDialog(selectedDate, App.getCurrentDate());
                    } else if (action == CalendarActivity.CalendarOptions.MOVE_CURRENT_WORKOUT) {
                        showMoveWorkoutDialog(App.getCurrentDate(), selectedDate);
                    } else if (action == CalendarActivity.CalendarOptions.SELECT_WORKOUT) {
                        showSelectWorkoutDialog();
                    } else if (isWorkoutPanelVisible()) {
                        showWorkoutPanel();
                    } else {
                        showGoWorkoutDialog();
                    }
                }
            };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // Updated from onScrollStateChanged, so the listener knows if the list is being moved or
        // only laid out.
        private int lastScrollState = SCROLL_STATE_IDLE;
        // Starts at -1 so the first onScroll call always gets past the change check.
        private int lastFirstVisibleItem = -1;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int totalVisibleItems,
                int totalItems) {

            // Only react when the first visible item changes
            if (lastFirstVisibleItem != firstVisibleItem) {
                lastFirstVisibleItem = firstVisibleItem;

                // Only load more months if we're on the first or last item in the list
                boolean boundary = (firstVisibleItem == 0) || (firstVisibleItem >= totalItems
                        - totalVisibleItems);
                // Assigned inside the condition below, so it is non-null only when the whole
                // condition holds.
                CalendarAdapter adapter;

                if (boundary
                        // Only while the list is being scrolled
                        && lastScrollState != SCROLL_STATE_IDLE
                        // Don't bother until we've initialised the view
                        && calendarView != null
                        // Don't bother until we've got the min/max dates
                        && minDate != null && maxDate != null
                        && (adapter = (CalendarAdapter) calendarView.getAdapter()) != null
                        && adapter.getMonths() != null) {
                    // Add 12 months at a time
                    if (firstVisibleItem == 0) {
                        // prependMonthsBefore restores the old top item at index 12, so the first
                        // visible item is no longer 0 and the load does not repeat at once.
                        prependMonthsBefore(adapter, 12);
                    } else {
                        appendMonthsAfter(adapter, 12);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            lastScrollState = scrollState;
        }
    };

    private void showCopyWorkoutDialog(String sourceDate, String destinationDate) {
        CopyWorkoutDialogFragment dialog = CopyWorkoutDialogFragment.newInstance(sourceDate, destinationDate);
        FragmentUtils.showDialogFragment(getFragmentManager(), dialog,
                "abs_training_log_selection_dialog_fragment");
    }

    private void showMoveWorkoutDialog(String sourceDate, String destinationDate) {
        MoveLogsFragment dialog = MoveLogsFragment.newInstance(sourceDate, destinationDate);
        FragmentUtils.showDialogFragment(getFragmentManager(), dialog,
                "abs_training_log_selection_dialog_fragment");
    }

    private void showSelectWorkoutDialog() {
        WorkoutDetailDialog dialog = WorkoutDetailDialog.newInstance(getWorkoutDates(true),
                selectedDate, WorkoutDetailButtonMode.SELECT_AND_CANCEL);
        FragmentUtils.showDialogFragment(getFragmentManager(), dialog,
                "workout_detail_view_pager_dialog_fragment");
    }

    /**
     * Returns an empty map when the fragment has no activity. Otherwise it returns the activity's
     * map, whose values updateCalendarEvents looks up by workout id.
     */
    private Map<Long, Integer> getWorkoutCounts() {
        Map<Long, Integer> counts = new HashMap<>();
        CalendarActivity activity = (CalendarActivity) getActivity();
        if (activity != null) {
            counts = activity.getCategoryColours();
        }
        return counts;
    }

    private CalendarCategoryFilter getCategoryFilter() {
        return activity.getCategoryFilter();
    }

    private ExerciseGoal getExerciseFilter() {
        return activity.getExerciseFilter();
    }

    private int getFirstDayOfWeek() {
        return AppSettings.getFirstDayOfWeek();
    }

    /**
     * When action is null no arguments are set, and onCreate leaves the action field null.
     */
    public static CalendarFragment newInstance(CalendarActivity.CalendarOptions action) {
        CalendarFragment fragment = new CalendarFragment();
        if (action != null) {
            Bundle args = new Bundle();
            args.putSerializable("action", action);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * The exercise filter can be null; DayLoader then loads every workout day.
     */
    private Bundle createExerciseFilterArgs() {
        Bundle args = new Bundle();
        args.putParcelable("exercise_filter", getExerciseFilter());
        return args;
    }

    /**
     * Scans the adapter's months in a line for the same year and month, with months counted from
     * zero as Calendar does. Returns -1 when the adapter is null or the month isn't loaded.
     */
    private int findMonthPosition(String date) {
        CalendarAdapter adapter = (CalendarAdapter) calendarView.getAdapter();
        Calendar cal = DateUtils.parseIsoDate(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        if (adapter != null) {
            List<MonthItem> months = adapter.getMonths();
            for (int i = 0; i < months.size(); ++i) {
                MonthItem day = months.get(i);
                if (day.getMonth() == month && day.getYear() == year) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Stops at the first date after selectedDate, which works because getWorkoutDays keeps the
     * loader's order.
     */
    private int countWorkoutsBeforeOrOn() {
        int result = 0;
        for (WorkoutDay dayItem : getWorkoutDays()) {
            if (dayItem.date.compareTo(selectedDate) > 0) {
                break;
            }
            result++;
        }
        return result;
    }

    private int countWorkoutsBefore() {
        int result = -1;
        for (WorkoutDay dayItem : getWorkoutDays()) {
            if (dayItem.date.compareTo(selectedDate) >= 0) {
                break;
            }
            result++;
        }
        return result;
    }

    private int getWorkoutDayCount() {
        return getWorkoutDays().size();
    }

    private ArrayList<String> getWorkoutDates(boolean includeSelectedDate) {
        ArrayList<String> dates = new ArrayList<>();
        for (WorkoutDay item : getWorkoutDaysWithSelected(includeSelectedDate)) {
            dates.add(item.date);
        }
        return dates;
    }

    /**
     * Keeps only days whose hasWorkouts flag updateCalendarEvents set, so the result honours the
     * category filter and stays empty until that first refresh.
     */
    private ArrayList<WorkoutDay> getWorkoutDays() {
        ArrayList<WorkoutDay> days = new ArrayList<>();
        if (workoutDays == null) {
            return days;
        }
        for (WorkoutDay day : workoutDays) {
            if (day.hasWorkouts) {
                days.add(day);
            }
        }
        return days;
    }

    /**
     * Merges the selected date into the workout dates in order, so the dialogs and the pager can
     * open on a day with no workout. With workout days A and C, selecting B gives A, B, C.
     * Selecting C gives A, C with no duplicate, and selecting D after C appends it to give A, C,
     * D.
     */
    private ArrayList<WorkoutDay> getWorkoutDaysWithSelected(boolean includeSelectedDate) {
        ArrayList<WorkoutDay> workoutDays = getWorkoutDays();
        ArrayList<WorkoutDay> dates = new ArrayList<>();

        boolean dateSelected = false;
        WorkoutDay selectedItem = new WorkoutDay(selectedDate);
        for (WorkoutDay item : workoutDays) {
            String date = item.date;

            // Once dateSelected is true the selected item has been placed or matched, so the check
            // is skipped for the remaining items.
            if (includeSelectedDate && !dateSelected) {
                int compare = date.compareTo(selectedDate);
                if (compare >= 0) {
                    dateSelected = true;
                    if (compare > 0) {
                        dates.add(selectedItem);
                    }
                }
            }

            // Always add this date
            dates.add(item);
        }

        // Reached when every workout date is before the selected one, or the list is empty, so the
        // selected day goes last.
        if (!dateSelected && includeSelectedDate) {
            dates.add(selectedItem);
        }

        return dates;
    }

    private void startWorkoutPicker() {
        // Opens the main screen for the selected date; the meaning of the true flag lies in
        // IntentFactory.
        startActivity(IntentFactory.createMainIntent(getActivity(), selectedDate, true));
    }

    private void hideWorkoutPanel() {
        AppSettings.setCalendarDetailVisible(false);
        workoutPanel.setVisibility(View.GONE);
        resizeCalendarView();
    }

    /**
     * Requires selectedDate to be set, because it is parsed here. Only missing bounds are
     * defaulted, so a range restored from saved state keeps the months loaded before recreation.
     */
    private void setupCalendarView(View view) {
        Calendar cal = DateUtils.parseIsoDate(selectedDate);
        boolean showCategoryDots = AppSettings.isCalendarCategoryDotsVisible();

        if (minDate == null) {
            minDate = DateUtils.offsetCalendar(cal, Calendar.YEAR, -1);
        }
        if (maxDate == null) {
            maxDate = DateUtils.offsetCalendar(cal, Calendar.YEAR, 1);
        }

        calendarView = ViewUtils.findView(view, R.id.calendar_view);
        calendarView.setVerticalScrollBarEnabled(false);
        calendarView.setDateRange(minDate, maxDate, cal, getFirstDayOfWeek());
        calendarView.setOnDateSelectedListener(dateSelectedListener);
        calendarView.setOnScrollListener(scrollListener);
        // Event values and day outlines are drawn as alternatives; toggleCalendarEvents flips both
        // together.
        calendarView.setShouldDrawEvents(showCategoryDots);
        calendarView.setShouldDrawDayOutlines(!showCategoryDots);
    }

    private void setupWorkoutPanel(View view) {
        // Must run after setupCalendarView, because openWorkoutPanel resizes calendarView.
        workoutPanel = ViewUtils.findView(view, R.id.workout_panel);
        // While an action is pending the panel stays hidden, even if the saved setting says it
        // should show.
        if (AppSettings.isCalendarDetailVisible() && !isActionPending()) {
            openWorkoutPanel();
        }
    }

    private void setupHeaderControls(View view) {
        exerciseDetailsView = ViewUtils.findView(view, R.id.exercise_details_container);
        exerciseDetailsView.setVisibility(AppSettings.isCalendarNavigationBarVisible() ? View.VISIBLE : View.GONE);
        countText = ViewUtils.findView(view, R.id.count_text_view);
        countText.setOnClickListener(historyClickListener);
        view.findViewById(R.id.previous_workout_view).setOnClickListener(previousWorkoutListener);
        view.findViewById(R.id.next_workout_view).setOnClickListener(nextWorkoutListener);
    }

    private boolean isActionPending() {
        return action != null && action != CalendarActivity.CalendarOptions.NONE;
    }

    /**
     * Reads the live view visibility rather than the saved setting, so it needs onCreateView to
     * have run.
     */
    private boolean isWorkoutPanelVisible() {
        return workoutPanel.getVisibility() == View.VISIBLE;
    }

    private void showGoWorkoutDialog() {
        WorkoutDetailDialog dialog = WorkoutDetailDialog.newInstance(getWorkoutDates(true),
                selectedDate, WorkoutDetailButtonMode.GO_AND_CANCEL);
        FragmentUtils.showDialogFragment(getFragmentManager(), dialog,
                "workout_detail_view_pager_dialog_fragment");
    }

    private void showWorkoutPanel() {
        // Does nothing while the panel is hidden, so hidden panels are never refreshed and catch
        // up when openWorkoutPanel calls this again.
        if (isWorkoutPanelVisible() && selectedDate != null) {
            // Check pager hasn't already been instantiated
            final WorkoutDatePagerFragment pager = (WorkoutDatePagerFragment) getFragmentManager()
                    .findFragmentById(R.id.workout_panel);
            final ArrayList<String> dates = getWorkoutDates(true);
            // A new pager replaces the old one only when the list of dates changed; otherwise the
            // existing pager just moves to the selected day.
            if (pager == null || !dates.equals(pager.getDates())) {
                // The replace is posted instead of run now, and the runnable checks isAdded first,
                // because the fragment may have been detached by the time it runs.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }

                        FragmentManager manager = getFragmentManager();
                        if (manager != null) {
                            WorkoutDatePagerFragment pager =
                                    WorkoutDatePagerFragment.newInstance(
                                            dates, selectedDate);
                            FragmentTransaction transaction =
                                    manager.beginTransaction();
                            transaction.replace(R.id.workout_panel, pager);
                            transaction.commit();
                        }
                    }
                });
            } else if (!selectedDate.equals(pager.getSelectedDate())) {
                pager.selectDate(selectedDate);
            }
        }
    }

    /**
     * Moves maxDate forward one month at a time and appends each month to the adapter's own list
     * before handing it back with setMonths. For example, from a last month of December, adding 12
     * yields January to December of the next year.
     */
    private void appendMonthsAfter(CalendarAdapter adapter, int months) {
        List<MonthItem> monthItems = adapter.getMonths();
        for (int i = 0; i < months; i++) {
            // Load next month
            maxDate.add(Calendar.MONTH, 1);
            monthItems.add(new MonthItem(maxDate.get(Calendar.MONTH),
                    maxDate.get(Calendar.YEAR)));
        }
        adapter.setMonths(monthItems);
    }

    /**
     * Each new month is inserted at index 0 while minDate steps back, so after the loop the list
     * is again in date order with the earliest month first.
     */
    private void prependMonthsBefore(CalendarAdapter adapter, int months) {
        List<MonthItem> monthItems = adapter.getMonths();
        for (int i = 0; i < months; i++) {
            // Load previous month
            minDate.add(Calendar.MONTH, -1);
            monthItems.add(0, new MonthItem(
                    minDate.get(Calendar.MONTH),
                    minDate.get(Calendar.YEAR)));
        }

        // Preserve scroll position
        int firstLocation = 0;
        // The pixel offset of the current top child is read before setMonths. After the update
        // that same month sits at index months, and setSelectionFromTop puts it back where it was,
        // so the view does not jump.
        View topItem = calendarView.getChildAt(0);
        if (topItem != null) {
            firstLocation = topItem.getTop();
        }

        adapter.setMonths(monthItems);
        calendarView.setSelectionFromTop(months, firstLocation);
    }

    /**
     * Does nothing until the loader has delivered. Otherwise it rebuilds every day's event values,
     * resets each day's hasWorkouts flag, refreshes the count label and, when the panel is
     * visible, the pager. It runs both when the loader delivers and when the category filter
     * changes.
     */
    private void updateCalendarEvents() {
        if (workoutDays == null) {
            return;
        }
        HashMap<CalendarDay, IntValues> events = new HashMap<>();
        Map<Long, Integer> countMap = getWorkoutCounts();
        CalendarCategoryFilter categoryFilter = getCategoryFilter();
        boolean matchAll = AppSettings.isCalendarCategoryFilterMatchAll();
        for (WorkoutDay day : workoutDays) {
            CalendarDay calendarDate = day.calendarDate;
            Set<Long> workoutIDs = day.workoutIds;
            // A LinkedHashSet keeps the workout ids in the order the loader supplied, so the event
            // values keep that order.
            Set<Long> filteredWorkoutIDs = new LinkedHashSet<>();

            if (categoryFilter != null) {
                for (Long workoutID : workoutIDs) {
                    // Workout ids are tested directly against the category filter, so each id here
                    // is treated as the category being filtered.
                    if (categoryFilter.contains(workoutID)) {
                        filteredWorkoutIDs.add(workoutID);
                    }
                }

                // In match-all mode a day keeps its ids only if every filter category is among
                // them. With filter categories {1, 2} and day ids {1, 3}, the kept set {1} lacks 2
                // and is cleared, so the day counts as empty; without match-all it keeps {1}.
                if (matchAll) {
                    for (Long filterCategoryID : categoryFilter.getCategories()) {
                        if (!filteredWorkoutIDs.contains(filterCategoryID)) {
                            filteredWorkoutIDs.clear();
                            break;
                        }
                    }
                }

                workoutIDs = filteredWorkoutIDs;
            }

            Long[] workoutIDsArray = new Long[workoutIDs.size()];
            workoutIDs.toArray(workoutIDsArray);
            int count = workoutIDs.size();
            int[] events1 = new int[count];
            for (int i = 0; i < count; i++) {
                // Each kept id is looked up in the activity's map to get its event value.
                events1[i] = countMap.get(workoutIDsArray[i]);
            }
            // A day whose ids were all filtered out gets hasWorkouts false, which takes it out of
            // getWorkoutDays, the navigation buttons and the dialogs' date lists.
            boolean hasWorkouts = count > 0;
            day.hasWorkouts = hasWorkouts;
            // Days left empty still get an entry, with an empty value array, so setEvents covers
            // every loaded day.
            events.put(calendarDate, new IntValues(events1));
        }
        // Update the calendar's events and the workout count label
        calendarView.setEvents(events);
        // The label is the filtered workout-day count with the matching plural word.
        countText.setText(getResources().getQuantityString(R.plurals.workouts, getWorkoutDayCount(), getWorkoutDayCount()));
        if (isWorkoutPanelVisible()) {
            showWorkoutPanel();
        }
    }

    /**
     * Splits a year-month-day string and makes the month zero-based for Calendar use. A null
     * string, or one without exactly three parts, gives a day, month and year of zero. The day is
     * parsed first, then the month and then the year, so if the month part fails the day keeps its
     * parsed value.
     */
    private static CalendarDay parseDate(String dateString) {
        int year = 0;
        int month = 0;
        int day = 0;
        if (dateString != null) {
            String[] parts = dateString.split("-");
            if (parts.length == 3) {
                try {
                    day = Integer.parseInt(parts[2]);
                    month = Integer.parseInt(parts[1]) - 1;
                    year = Integer.parseInt(parts[0]);
                } catch (NumberFormatException e) {
                    // Parts that failed to parse stay zero
                    e.printStackTrace();
                }
            }
        }
        return new CalendarDay(day, month, year);
    }

    private void updateExerciseMenuItem() {
        if (optionsMenu == null) {
            return;
        }

        MenuItem menuItem = optionsMenu.findItem(R.id.menuitem_exercise_details);
        if (menuItem != null) {
            menuItem.setChecked(AppSettings.isCalendarNavigationBarVisible());
        }
    }

    private void updateCategoryMenuItem() {
        if (optionsMenu == null) {
            return;
        }

        // The picker entry is shown only when the panel setting is on and no action is pending,
        // matching what onCreateOptionsMenu hid.
        boolean panelVisible = AppSettings.isCalendarDetailVisible();
        MenuItem menuItem = optionsMenu.findItem(R.id.menuitem_toggle_category_view);
        MenuItem pickerItem = optionsMenu.findItem(R.id.menuitem_select_workout);
        if (menuItem != null) {
            menuItem.setChecked(panelVisible);
        }
        if (pickerItem != null) {
            pickerItem.setVisible(panelVisible && !isActionPending());
        }
    }

    private void updateFilterMenuItem() {
        if (optionsMenu == null) {
            return;
        }

        MenuItem menuItem = optionsMenu.findItem(R.id.menuitem_calendar_filter);
        if (menuItem != null) {
            menuItem.setChecked(AppSettings.isCalendarCategoryDotsVisible());
        }
    }

    private void restartExerciseLoader() {
        // Replaces the running loader with one built from the current exercise filter, and
        // onLoadFinished then delivers its result.
        getLoaderManager().restartLoader(LOADER_EXERCISES, createExerciseFilterArgs(), this);
    }

    private void goToToday() {
        // Uses the device's current time rather than App.getCurrentDate, and snaps today's month
        // to the top of the list.
        scrollToMonth(DateUtils.formatIsoDate(Calendar.getInstance()),
                ScrollTarget.MONTH_AT_TOP);
        Toast.makeText(getActivity(), R.string.todays_workout, Toast.LENGTH_SHORT).show();
    }

    /**
     * Accepts the indexes from countWorkoutsBefore and countWorkoutsBeforeOrOn; -1 and the list
     * size both fall outside the range and show the no-workout toast.
     */
    private void scrollToWorkoutAt(int index) {
        List<WorkoutDay> workoutDays = getWorkoutDays();
        if (index >= 0 && index < workoutDays.size()) {
            scrollToDate(workoutDays.get(index).date);
        } else {
            ToastUtils.showToast(getActivity(), R.string.no_workout_on_selected_date);
        }
    }

    private void scrollToDate(String date) {
        scrollToMonth(date, ScrollTarget.AUTO);
    }

    /**
     * AUTO scrolls only as far as needed to show the date's row; MONTH_AT_TOP always puts the
     * date's month at the top of the list.
     */
    private enum ScrollTarget {
        AUTO,
        MONTH_AT_TOP
    }

    /**
     * Selects the date, loads more months if it lies outside the loaded range, and then scrolls so
     * its week row is on screen. Returns early when the month still can't be found, and in that
     * case skips refreshing the panel.
     */
    private void scrollToMonth(String date, ScrollTarget target) {
        CalendarDay calendarDay = parseDate(date);
        calendarView.setSelectedDay(calendarDay, false);

        selectedDate = date;
        final Calendar selectedCal = DateUtils.parseIsoDate(selectedDate);
        final Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(AppSettings.getFirstDayOfWeek()); // 1 = Sunday, 2 = Monday etc.
        // With one minimal day in the first week, WEEK_OF_MONTH counts a partial first week as
        // week 1, so WEEK_OF_MONTH minus 1 is the date's row index within the month view.
        cal.setMinimalDaysInFirstWeek(1);
        cal.set(selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH),
                selectedCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        // Add more months if we've gone beyond the displayed range.
        final CalendarAdapter adapter = (CalendarAdapter) calendarView.getAdapter();
        // Assumes the adapter holds at least one month, because the first and last items are read
        // directly.
        List<MonthItem> months = adapter.getMonths();

        MonthItem firstMonth = months.get(0);
        MonthItem lastMonth = months.get(months.size() - 1);

        // Currently visible month positions
        int firstVisiblePosition = calendarView.getFirstVisiblePosition();
        int lastVisiblePosition = calendarView.getLastVisiblePosition();

        boolean needsPrepend = calendarDay.getYear() < firstMonth.getYear()
                || (calendarDay.getYear() == firstMonth.getYear()
                && calendarDay.getMonth() < firstMonth.getMonth());
        boolean needsAppend =
                calendarDay.getYear() > lastMonth.getYear()
                        || (calendarDay.getYear() == lastMonth.getYear()
                        && calendarDay.getMonth() > lastMonth.getMonth());

        if (needsPrepend) {
            // The month gap to the first loaded month plus a margin of 12. If the first loaded
            // month is March and the target is January of the same year, the gap is |0 * 12 + (0 -
            // 2)| = 2, so 14 months are prepended.
            int monthsBefore =
                    Math.abs((calendarDay.getYear() - firstMonth.getYear()) * 12
                            + (calendarDay.getMonth() - firstMonth.getMonth())) + 12;
            // Prepending pushes every existing item down by the same count, so the visible
            // positions recorded before are shifted to match.
            firstVisiblePosition += monthsBefore;
            lastVisiblePosition += monthsBefore;
            prependMonthsBefore(adapter, monthsBefore);
        } else if (needsAppend) {
            int monthsAfter =
                    Math.abs((calendarDay.getYear() - lastMonth.getYear()) * 12
                            + (calendarDay.getMonth() - lastMonth.getMonth())) + 12;
            // Appending adds items after the visible ones, so the visible positions need no
            // change.
            appendMonthsAfter(adapter, monthsAfter);
        }

        final int position = findMonthPosition(date);

        if (position < 0 || position > calendarView.getCount()) {
            // Couldn't find month in adapter
            return;
        }

        boolean isPositionVisible = position >= firstVisiblePosition
                && position <= lastVisiblePosition;

        if (isPositionVisible) {
            // Month is already visible, scroll the list so requested date is visible.
            for (int i = 0; i < calendarView.getChildCount(); ++i) {
                // Only the month field is compared, not the year, when matching a child view to
                // the target month.
                MonthView monthView = (MonthView) calendarView.getChildAt(i);
                if (monthView.getCalendar().get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {

                    // Work out where the selected date's week row sits on screen
                    int startOffset = monthView.getFirstWeekYOffset();
                    int endOffset = monthView.getBottomPadding();
                    int rowHeight = monthView.getWeekRowHeight();

                    // Row top within the month is the first-week offset plus the earlier rows. For
                    // example, offset 40, row height 60 and week 3 give 40 + 2 * 60 = 160. With
                    // the month's top at 500 the row spans 660 to 660 + 60 + bottom padding on
                    // screen.
                    int startY = startOffset + (cal.get(Calendar.WEEK_OF_MONTH) - 1) * rowHeight;
                    int viewableStartY = monthView.getTop() + startY;
                    int viewableEndY = viewableStartY + rowHeight + endOffset;

                    int scrollAmount = 0;

                    // See if the row of the specified date is off screen
                    if (viewableEndY > calendarView.getHeight()) {
                        // Negative when the row runs past the bottom edge. A row ending at 730 in
                        // a 700-pixel list gives -30, and the smooth scroll then moves the content
                        // by 30 pixels to reveal it.
                        scrollAmount  = calendarView.getHeight() - viewableEndY;
                    } else if (viewableStartY < 0) {
                        scrollAmount = -viewableStartY;
                    }

                    if (scrollAmount != 0) {
                        boolean panelVisible = isWorkoutPanelVisible();

                        // Smooth scroll unless the month should snap to the top
                        if ((panelVisible || scrollAmount < 0) && target != ScrollTarget.MONTH_AT_TOP) {
                            smoothScrollCalendarBy(-scrollAmount);
                        } else {
                            scrollToPosition(position, 0);
                        }
                    }
                }
            }
        } else {
            // Month is not visible, instantly scroll it into view
            Adapter adapter1 = calendarView.getAdapter();
            if (adapter1 != null) {
                // A fresh view is built with no view to reuse and measured at the list's exact
                // width, because an off-screen month has no laid-out child whose row metrics could
                // be read.
                MonthView month = (MonthView) adapter1.getView(position, null, calendarView);
                if (month != null) {
                    month.measure(
                            View.MeasureSpec.makeMeasureSpec(calendarView.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    // Figure out where our selected date's row lies within the month view
                    // in order to work out the scroll offset below
                    int startOffset = month.getFirstWeekYOffset();
                    int endOffset = month.getBottomPadding();
                    int rowHeight = month.getWeekRowHeight();
                    int monthRelativeStartY = startOffset + (cal.get(Calendar.WEEK_OF_MONTH) - 1) * rowHeight;
                    int monthRelativeEndY = monthRelativeStartY + rowHeight + endOffset;

                    if (target == ScrollTarget.MONTH_AT_TOP) {
                        scrollToPosition(position, 0);
                    } else {
                        if (position < firstVisiblePosition) {
                            // Month is before the visible range
                            int offset = isWorkoutPanelVisible() ? -monthRelativeStartY : 0;
                            scrollToPosition(position, offset);
                        } else if (position > lastVisiblePosition) {
                            // Month is after the visible range: align the date's row with the bottom
                            scrollToPosition(position, -(monthRelativeEndY - calendarView.getHeight()));
                        }
                    }
                }
            }
        }

        // Reached after both branches, so the pager follows the newly selected date.
        showWorkoutPanel();
    }

    private void scrollToPosition(final int position, final int y) {
        // Posted so that the jump runs on a later pass of the view's message queue, not in the
        // middle of the current adapter update.
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                calendarView.setSelectionFromTop(position, y);
            }
        });
    }

    private void openWorkoutPanel() {
        // The setting is saved before the view changes, so the panel comes back after recreation
        // unless an action is pending.
        AppSettings.setCalendarDetailVisible(true);
        workoutPanel.setVisibility(View.VISIBLE);
        showWorkoutPanel();
        resizeCalendarView();
    }

    private void smoothScrollCalendarBy(final int distance) {
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                // Animates over 300 milliseconds; a positive distance moves the content up.
                calendarView.smoothScrollBy(distance, 300);
            }
        });
    }

    private void toggleCalendarEvents() {
        boolean isFilterOn = AppSettings.isCalendarCategoryDotsVisible();
        // The new value is saved first, and the drawing flags and menu check are then set from it.
        isFilterOn = !isFilterOn;
        AppSettings.setCalendarCategoryDotsVisible(isFilterOn);
        calendarView.setShouldDrawEvents(isFilterOn);
        calendarView.setShouldDrawDayOutlines(!isFilterOn);
        updateFilterMenuItem();
    }

    private void toggleWorkoutPanel() {
        if (isWorkoutPanelVisible()) {
            hideWorkoutPanel();
        } else {
            openWorkoutPanel();
        }
        updateCategoryMenuItem();
    }

    private void toggleExerciseDetails() {
        boolean isExerciseDetailsVisible = AppSettings.isCalendarNavigationBarVisible();
        AppSettings.setCalendarNavigationBarVisible(!isExerciseDetailsVisible);
        updateExerciseMenuItem();
        // Uses the value from before the toggle, so a bar that was visible becomes GONE.
        exerciseDetailsView.setVisibility(isExerciseDetailsVisible ? View.GONE : View.VISIBLE);
    }

    private void resizeCalendarView() {
        // Only tablets change layout weights; on other devices the calendar's size is left alone.
        if (KeyboardUtils.isTablet(getActivity())) {
            // Update weight values so that calendar width changes when
            // inline workout panel is hidden/shown
            float calendarWeight = 75;
            if (isWorkoutPanelVisible()) {
                calendarWeight = 100;
            }
            // A width of 0 with a weight lets the layout split the row by weight: 100 while the
            // panel is visible, 75 while it is hidden.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                    calendarWeight);
            calendarView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader starts only after the activity exists, and it uses the activity's exercise
        // filter through createExerciseFilterArgs.
        getLoaderManager().initLoader(LOADER_EXERCISES, createExerciseFilterArgs(), this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is a CalendarActivity.
        this.activity = (CalendarActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The current date is the default; a saved state replaces it and the saved range bounds.
        selectedDate = App.getCurrentDate();

        if (savedInstanceState != null) {
            selectedDate = savedInstanceState.getString(STATE_SELECTED_DATE);
            String minDateString = savedInstanceState.getString(STATE_MIN_DATE);
            if (minDateString != null) {
                minDate = DateUtils.parseIsoDate(minDateString);
            }
            String maxDateString = savedInstanceState.getString(STATE_MAX_DATE);
            if (maxDateString != null) {
                maxDate = DateUtils.parseIsoDate(maxDateString);
            }
        }

        if (getArguments() != null) {
            // The action is read from the arguments newInstance stored, and stays null when there
            // were none.
            action = (CalendarActivity.CalendarOptions) getArguments().getSerializable("action");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Add menu items from XML
        inflater.inflate(R.menu.calendar, menu);
        optionsMenu = menu;

        // In action mode the panel toggle and the workout picker are hidden, because the panel
        // stays closed there.
        if (isActionPending()) {
            MenuItem pickerItem = optionsMenu.findItem(R.id.menuitem_select_workout);
            MenuItem menuItem = optionsMenu.findItem(R.id.menuitem_toggle_category_view);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
            if (pickerItem != null) {
                pickerItem.setVisible(false);
            }
        }

        // Called after the hiding above, and it applies the same pending-action check to the
        // picker, so the two agree.
        updateCategoryMenuItem(); //Ensure menu items states match settings
        updateFilterMenuItem();
        updateExerciseMenuItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_fragment, container, false);
        setupCalendarView(view);
        setupWorkoutPanel(view);
        setupHeaderControls(view);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Every branch still falls through to the superclass result, so this handler never reports
        // an item as consumed itself.
        switch (itemId) {
            case R.id.menuitem_toggle_category_view:
                toggleWorkoutPanel();
                break;
            case R.id.menuitem_calendar_filter:
                toggleCalendarEvents();
                break;
            case R.id.menuitem_select_workout:
                startWorkoutPicker();
                break;
            case R.id.menuitem_exercise_details:
                toggleExerciseDetails();
                break;
            case R.id.menuitem_calendar_today:
                goToToday();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration is paired with onStop, so the @Subscribe handlers are registered only while
        // the fragment is started.
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An empty or null date is not stored, so onCreate's null result for that missing key
        // replaces the default.
        if (!TextUtils.isEmpty(selectedDate)) {
            outState.putString(STATE_SELECTED_DATE, selectedDate);
        }

        // The bounds are saved only as a pair, matching the paired checks in setupCalendarView and
        // the scroll listener.
        if (minDate != null && maxDate != null) {
            outState.putString(STATE_MIN_DATE, DateUtils.formatIsoDate(minDate));
            outState.putString(STATE_MAX_DATE, DateUtils.formatIsoDate(maxDate));
        }
    }

    @Override
    public void onLoadFinished(Loader<List<WorkoutDay>> loader,
            List<WorkoutDay> data) {
        workoutDays = data;
        // The calendar views must exist by now, because updateCalendarEvents writes to
        // calendarView and countText.
        updateCalendarEvents();
    }

    /**
     * The last delivered list stays in workoutDays after a reset.
     */
    @Override
    public void onLoaderReset(Loader<List<WorkoutDay>> loader) {
    }

    @Override
    public Loader<List<WorkoutDay>> onCreateLoader(int id, Bundle args) {
        // forceLoad starts the first load here, because DayLoader does not override
        // onStartLoading.
        Loader<List<WorkoutDay>> loader = new DayLoader(args);
        loader.forceLoad();
        return loader;
    }

    @Subscribe
    public void onCategoryFilterEvent(CalendarCategoryFilterEvent event) {
        updateCalendarEvents();
    }

    @Subscribe
    public void onExerciseFilterEvent(CalendarExerciseFilterEvent event) {
        // An exercise filter change needs a new query, while a category filter change only
        // re-filters the loaded days.
        restartExerciseLoader();
    }

    @Subscribe
    public void onWorkoutSelectedEvent(WorkoutSelectedEvent event) {
        scrollToDate(event.getDate());
    }

    /**
     * A static class built on the application context, so it holds no reference to the fragment or
     * its activity during a background load.
     */
    private static class DayLoader extends AsyncTaskLoader<List<WorkoutDay>> {

        private ExerciseGoal exerciseFilter = null;

        public DayLoader(Bundle args) {
            super(App.getAppContext());

            // Load arguments
            if (args != null) {
                exerciseFilter = (ExerciseGoal) args.getParcelable("exercise_filter");
            }
        }

        @Override
        public List<WorkoutDay> loadInBackground() {
            // No exercise filter means every workout day is loaded; otherwise the query is limited
            // to days matching the filter.
            return exerciseFilter != null ? loadFilteredWorkoutDays() : loadAllWorkoutDays();
        }

        private List<WorkoutDay> loadAllWorkoutDays() {
            TrainingLogDao dao = new TrainingLogDao(getContext());
            return dao.queryCalendarItems();
        }

        private List<WorkoutDay> loadFilteredWorkoutDays() {
            // Load training log dates for the given exercise filter
            TrainingLogDao dao = new TrainingLogDao(getContext());
            return dao.queryCalendarDates(exerciseFilter);
        }
    }

    /**
     * One calendar day with its date string, its day-month-year form parsed once at construction,
     * and the workout ids logged on it.
     */
    public static class WorkoutDay {

        private final String date;
        /**
         * Repeated ids are stored once, and insertion order is kept for the event values.
         */
        private final Set<Long> workoutIds = new LinkedHashSet<>();
        private final CalendarDay calendarDate;
        /**
         * Written only by updateCalendarEvents, so it stays false until the first refresh after a
         * load and then reflects the category filter.
         */
        private boolean hasWorkouts;

        public WorkoutDay(String date) {
            this.date = date;
            calendarDate = parseDate(date);
        }

        /**
         * Builds a day that starts with one workout id; addWorkoutId adds more.
         */
        public WorkoutDay(String date, long workoutId) {
            this(date);

            addWorkoutId(workoutId);
        }

        public void addWorkoutId(long workoutId) {
            workoutIds.add(workoutId);
        }
    }
}
