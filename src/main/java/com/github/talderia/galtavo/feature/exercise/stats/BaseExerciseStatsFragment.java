/*
 * Drives a statistics screen for one exercise. A range spinner offers workouts, weeks, months,
 * years, all time or a custom span, and each choice either fills the date spinner with periods or
 * shows two date fields. Any new selection, picked date or custom range ends in reloadData.
 * Results come back through updateStatistics and are laid out two per row. The period bounds are
 * the exercise's first and last log dates, fetched from TrainingLogDao once and cached. Saved
 * state (custom dates and date spinner position) is held in pendingSelection until the first range
 * selection applies it.
 */
package com.github.talderia.galtavo.feature.exercise.stats;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.db.TrainingLogDao;
import breakdown.DateItemMapper;
import app.exercise.ExerciseDayDialog;
import app.ui.adapter.TextSpinnerAdapter;
import app.ui.adapter.ViewListBinder;
import app.ui2.BaseContentFragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.BreakdownDateSpinnerItem;
import com.github.talderia.galtavo.model.DatePeriod;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DatePeriodCalculator;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.SimpleItemSelectedListener;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseExerciseStatsFragment extends BaseContentFragment {

    // Ids of the range spinner items
    private static final int RANGE_WORKOUTS = 0;
    private static final int RANGE_WEEKS = 1;
    private static final int RANGE_MONTHS = 2;
    private static final int RANGE_YEARS = 3;
    private static final int RANGE_ALL_TIME = 4;
    /**
     * The listener switches on these ids, not on spinner positions, so overriding buildRangeItems
     * may reorder items but must keep these ids.
     */
    private static final int RANGE_CUSTOM = 5;

    /**
     * Never reassigned: the date-picker listeners built in initDateViews hold these exact objects,
     * and copyDate and setDate change them in place.
     */
    protected final Calendar customStart = Calendar.getInstance();
    protected final Calendar customEnd = Calendar.getInstance();
    protected ViewGroup statisticsContainer;
    protected Spinner rangeSpinner;
    protected Spinner dateSpinner;
    protected long exerciseId = 0L;
    protected ViewGroup navigationLayout;
    /**
     * -1 means no range handled yet; reset in initRangeSpinner so the first selection after each
     * view creation is never mistaken for a repeat.
     */
    protected int lastSelectedPosition = -1;
    protected View detailsButton;
    protected ViewGroup customRangeLayout;
    protected EditText startDateEdit;
    protected EditText endDateEdit;
    /**
     * Lazily filled by getStartDate and getEndDate; null until first use, so the database is
     * queried at most once per fragment instance.
     */
    protected Calendar cachedStartDate;
    protected Calendar cachedEndDate;
    /**
     * Subclasses may set this to false to keep the details button hidden even in the workouts
     * range.
     */
    protected boolean showDetailsByDefault = true;
    protected StatisticRowsManager rowsManager;

    /**
     * Non-null only after restoreState found saved state; the range listener reads it once and
     * then clears it.
     */
    protected DateSelection pendingSelection;

    /**
     * Later means a smaller spinner index; see moveDate.
     */
    private View.OnClickListener laterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            moveDate(DateDirection.LATER);
        }
    };

    private View.OnClickListener earlierClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            moveDate(DateDirection.EARLIER);
        }
    };

    /**
     * The button is only made visible in the workouts range, whose items are single days, so the
     * item's start date names that day; nothing happens when the spinner is empty.
     */
    private View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Show exercise day dialog
            BreakdownDateSpinnerItem dateItem = (BreakdownDateSpinnerItem) dateSpinner.getSelectedItem();
            if (dateItem != null) {
                ExerciseDayDialog dialog = ExerciseDayDialog.newInstance(DateUtils.formatIsoDate(dateItem.getStartDate()), exerciseId);
                FragmentUtils.showDialogFragment(getFragmentManager(), dialog, "workout_detail_dialog_fragment" );
            }
        }
    };

    /**
     * Protected so subclasses can change the offered ranges; labels come from string resources,
     * and each id must match a case in the range listener.
     */
    protected List<SimpleSpinnerItem> buildRangeItems() {
        List<SimpleSpinnerItem> items = new ArrayList<>();
        items.add(new SimpleSpinnerItem(RANGE_WORKOUTS, getString(R.string.stats_range_workouts)));
        items.add(new SimpleSpinnerItem(RANGE_WEEKS, getString(R.string.stats_range_weeks)));
        items.add(new SimpleSpinnerItem(RANGE_MONTHS, getString(R.string.stats_range_months)));
        items.add(new SimpleSpinnerItem(RANGE_YEARS, getString(R.string.stats_range_years)));
        items.add(new SimpleSpinnerItem(RANGE_ALL_TIME, getString(R.string.stats_range_all_time)));
        items.add(new SimpleSpinnerItem(RANGE_CUSTOM, getString(R.string.stats_range_custom)));
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data is not loaded here; the spinner listeners, custom date pickers and range switch
        // call reloadData instead.
        setLoadOnCreate(false);
        // exerciseId must be read before anything calls getStartDate or getEndDate, since both
        // query the log by it.
        readExerciseId();
        restoreState(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        initRangeSpinner(view);
        initDateSpinner(view);
        initNavigationButtons(view);
        initDateViews(view);
        initDetailsViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContentAnimated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save custom dates and spinner position
        outState.putString("custom_start_date", DateUtils.formatCalendar(customStart, "yyyy-MM-dd"));
        outState.putString("custom_end_date", DateUtils.formatCalendar(customEnd, "yyyy-MM-dd"));
        // The position is saved only while the date spinner is shown, i.e. not in the all-time or
        // custom ranges; when absent, restoreState reads 0, which the listener ignores.
        if (dateSpinner != null && dateSpinner.getVisibility() == View.VISIBLE) {
            outState.putInt("date_spinner_position", dateSpinner.getSelectedItemPosition());
        }
    }

    protected int getLayoutResId() {
        return R.layout.fragment_content_exercise_stats;
    }

    /**
     * Falls back to the current time when the exercise has no logged date. The returned Calendar
     * is shared, which is why the custom range copies its fields rather than keeping the
     * reference.
     */
    protected Calendar getStartDate() {
        if (cachedStartDate == null) {
            cachedStartDate = new TrainingLogDao(getContext()).findFirstDateFor(exerciseId).orElse(Calendar.getInstance());
        }

        return cachedStartDate;
    }

    protected Calendar getEndDate() {
        if (cachedEndDate == null) {
            cachedEndDate = new TrainingLogDao(getContext()).findLastDateFor(exerciseId).orElse(Calendar.getInstance());
        }

        return cachedEndDate;
    }

    protected <T> TextSpinnerAdapter<T> createAdapter(List<T> list) {
        TextSpinnerAdapter<T> adapter = new TextSpinnerAdapter<>(getActivity(), list);
        adapter.setTextSize(14f);
        return adapter;
    }

    /**
     * With skipInitialSelection set, the first event this listener ever receives is swallowed and
     * only later ones reload. The flag lives per listener, so it is not rearmed when the spinner's
     * adapter is replaced.
     */
    protected AdapterView.OnItemSelectedListener createItemSelectedListener(final boolean skipInitialSelection) {
        return new SimpleItemSelectedListener() {

            /**
             * Marks the first selection event, which is ignored when skipInitialSelection is set.
             */
            boolean initialEvent = true;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (initialEvent) {
                    initialEvent = false;

                    if (skipInitialSelection) {
                        return;
                    }
                }

                reloadData();
            }
        };
    }

    /**
     * A missing exercise_id argument leaves exerciseId at 0.
     */
    private void readExerciseId() {
        Bundle args = getArguments();
        if (args != null) {
            this.exerciseId = args.getLong("exercise_id");
        }
    }

    private void initDateViews(View view) {
        customRangeLayout = ViewUtils.findView(view, R.id.layout_range_custom);

        // Initialize the 'from' views
        startDateEdit = ViewUtils.findView(view, R.id.stats_date_from);
        // Each field opens a picker bound to its own Calendar, so the picked date lands directly
        // in customStart or customEnd.
        startDateEdit.setOnClickListener(createDatePickerClickListener(customStart));

        // Initialize the 'to' views
        endDateEdit = ViewUtils.findView(view, R.id.stats_date_to);
        endDateEdit.setOnClickListener(createDatePickerClickListener(customEnd));

        // Set date text fields
        updateDateTexts();
    }

    private void initDateSpinner(View view) {
        dateSpinner = ViewUtils.findView(view, R.id.stats_spinner_date);
        // false: the first selection already triggers a load, which is what fills the screen once
        // the range spinner sets an adapter.
        dateSpinner.setOnItemSelectedListener(createItemSelectedListener(false));
    }

    private void initDetailsViews(View view) {
        statisticsContainer = ViewUtils.findView(view, R.id.stats_wrapper_layout);
        // Two statistics per row.
        rowsManager = new StatisticRowsManager(getActivity(), statisticsContainer, 2);

        detailsButton = ViewUtils.findView(view, R.id.btn_date_details);
        detailsButton.setOnClickListener(detailsClickListener);
    }

    private void initNavigationButtons(View view) {
        navigationLayout = ViewUtils.findView(view, R.id.layout_navigation);

        View nextButton = ViewUtils.findView(view, R.id.btn_navigation_later);
        nextButton.setOnClickListener(laterClickListener);

        View previousButton = ViewUtils.findView(view, R.id.btn_navigation_earlier);
        previousButton.setOnClickListener(earlierClickListener);
    }

    private void initRangeSpinner(View view) {
        rangeSpinner = ViewUtils.findView(view, R.id.stats_spinner_range);
        // Reset before attaching the adapter so the first event is never treated as a repeat.
        lastSelectedPosition = -1;
        rangeSpinner.setAdapter(createAdapter(buildRangeItems()));
        rangeSpinner.setOnItemSelectedListener(createRangeSelectedListener());
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getInt yields 0 when the position was not saved, i.e. when the custom range was
            // showing.
            int currentIndex = savedInstanceState.getInt("date_spinner_position");
            String storedStartDate = savedInstanceState.getString("custom_start_date");
            String storedEndDate = savedInstanceState.getString("custom_end_date");
            // Each custom date is parsed only when present; a null here makes the custom range
            // fall back to the logged bounds.
            Calendar customStartDate = storedStartDate != null ? DateUtils.parseIsoDate(storedStartDate) : null;
            Calendar customEndDate = storedEndDate != null ? DateUtils.parseIsoDate(storedEndDate) : null;
            pendingSelection = new DateSelection(currentIndex, customStartDate, customEndDate);
        }
    }

    private AdapterView.OnItemSelectedListener createRangeSelectedListener() {
        return new SimpleItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A repeated event for the current range is ignored, so the date spinner adapter
                // is not rebuilt and its selection is not lost.
                if (lastSelectedPosition == position) {
                    return;
                }

                lastSelectedPosition = position;

                // Show or hide custom ranges
                boolean showNavigation = false;
                boolean showCustomRanges = false;
                boolean showDetails = false;

                int itemId = ((SimpleSpinnerItem) rangeSpinner.getItemAtPosition(position)).getId();

                switch (itemId) {
                    case RANGE_WORKOUTS:
                        // No reloadData here: the date spinner's own listener reloads once its new
                        // adapter reports a selection.
                        dateSpinner.setAdapter(createAdapter(buildWorkoutDateItems()));
                        showNavigation = true;
                        showDetails = showDetailsByDefault;
                        break;
                    case RANGE_WEEKS:
                        dateSpinner.setAdapter(createAdapter(buildWeekItems()));
                        showNavigation = true;
                        break;
                    case RANGE_MONTHS:
                        dateSpinner.setAdapter(createAdapter(buildMonthItems()));
                        showNavigation = true;
                        break;
                    case RANGE_YEARS:
                        dateSpinner.setAdapter(createAdapter(buildYearItems()));
                        showNavigation = true;
                        break;
                    case RANGE_ALL_TIME:
                        // All time shows the full logged span in disabled fields without touching
                        // customStart or customEnd, so a later switch to custom still starts from
                        // saved or logged bounds.
                        startDateEdit.setEnabled(false);
                        endDateEdit.setEnabled(false);
                        updateDateTexts(getStartDate(), getEndDate());
                        reloadData();
                        showCustomRanges = true;
                        break;
                    case RANGE_CUSTOM:
                        startDateEdit.setEnabled(true);
                        endDateEdit.setEnabled(true);

                        // Restored custom dates win over the logged bounds. Copying fields keeps
                        // the cached bounds from being edited through customStart or customEnd.
                        Calendar startDate = resolveStartDate();
                        Calendar endDate = resolveEndDate();
                        copyDate(customStart, startDate);
                        copyDate(customEnd, endDate);
                        updateDateTexts();
                        reloadData();
                        showCustomRanges = true;
                        break;
                }

                // The date spinner and the custom fields are mutually exclusive. Navigation shows
                // only for spinner-based ranges; details only for workouts.
                dateSpinner.setVisibility(showCustomRanges ? View.GONE : View.VISIBLE);
                detailsButton.setVisibility(showDetails ? View.VISIBLE : View.GONE);
                customRangeLayout.setVisibility(showCustomRanges ? View.VISIBLE : View.GONE);
                navigationLayout.setVisibility(showNavigation ? View.VISIBLE : View.GONE);

                // Applied only on the first range selection after a restore, then cleared, so
                // later range changes start at the top. Index 0 is skipped as it is already the
                // default; for example a saved 3 with five items selects the fourth, while a saved
                // 3 with two items is dropped.
                if (pendingSelection != null) {
                    int index = pendingSelection.position;
                    if (index > 0 && index < dateSpinner.getCount()) {
                        dateSpinner.setSelection(index);
                    }
                    pendingSelection = null;
                }
            }
        };
    }

    /**
     * One-day item whose start and end are the same Calendar object.
     */
    private static BreakdownDateSpinnerItem createDateItemFromString(String date) {
        Calendar startDate = DateUtils.parseIsoDate(date);
        Calendar endDate = startDate;
        String label = DateUtils.formatCalendar(startDate, "d MMM yyyy");
        return new BreakdownDateSpinnerItem(label, startDate, endDate);
    }

    private List<BreakdownDateSpinnerItem> buildWorkoutDateItems() {
        // Dates come back as ISO strings and are turned into one-day items by DateItemMapper.
        List<String> workoutDates = new TrainingLogDao(getContext()).queryWorkoutDates(exerciseId);
        return CollectionUtils.map(workoutDates, new DateItemMapper());
    }

    private Calendar resolveStartDate() {
        return pendingSelection != null && pendingSelection.start != null ?
                pendingSelection.start : getStartDate();
    }

    private Calendar resolveEndDate() {
        return pendingSelection != null && pendingSelection.end != null ?
                pendingSelection.end : getEndDate();
    }

    /**
     * Only year, month and day change; other fields keep whatever the Calendar held. month is
     * zero-based, as in Calendar and the DatePicker callback.
     */
    private void setDate(Calendar calendar, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateDateTexts();
    }

    /**
     * Copies field values so target keeps its own identity and never aliases source.
     */
    private void copyDate(Calendar target, Calendar source) {
        setDate(target,
                source.get(Calendar.YEAR),
                source.get(Calendar.MONTH),
                source.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The picked date is written into the bound Calendar first, then the data is reloaded for the
     * new range.
     */
    private DatePickerDialog.OnDateSetListener createDateSetListener(final Calendar calendar) {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setDate(calendar, year, monthOfYear, dayOfMonth);
                reloadData();
            }
        };
    }

    private void updateDateTexts() {
        updateDateTexts(customStart, customEnd);
    }

    private void updateDateTexts(Calendar start, Calendar end) {
        startDateEdit.setText(DateUtils.formatCalendar(start, "d MMM yyyy"));
        endDateEdit.setText(DateUtils.formatCalendar(end, "d MMM yyyy"));
    }

    /**
     * The dialog opens at the date currently held by the bound Calendar.
     */
    private View.OnClickListener createDatePickerClickListener(final Calendar calendar) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog dialog = new DatePickerDialog(getActivity(), createDateSetListener(calendar), year, month, day);
                dialog.show();
            }
        };
    }

    /**
     * The month and year lists are built newest to oldest, so earlier steps to a higher index and
     * later to a lower one. A move off either end is ignored; for example, later at index 0 gives
     * -1 and nothing changes.
     */
    private void moveDate(DateDirection direction) {
        if (dateSpinner != null) {
            int currentPosition = dateSpinner.getSelectedItemPosition();
            // No selection (empty spinner) means there is nothing to step from.
            if (currentPosition == Spinner.INVALID_POSITION) {
                return;
            }

            int delta = 0;
            switch (direction) {
                case EARLIER:
                    delta += 1;
                    break;
                case LATER:
                    delta -= 1;
                    break;
            }

            int newPosition = dateSpinner.getSelectedItemPosition() + delta;
            if (newPosition >= 0 && newPosition < dateSpinner.getCount()) {
                dateSpinner.setSelection(newPosition);
            }
        }
    }

    private List<BreakdownDateSpinnerItem> buildMonthItems() {
        // One item per month in the logged span, newest first, labelled with month name and year.
        List<DatePeriod> periods = DatePeriodCalculator.monthPeriods(
                getStartDate(), getEndDate(), DatePeriodCalculator.PeriodOrder.NEWEST_TO_OLDEST
        );

        List<BreakdownDateSpinnerItem> items = new ArrayList<>();
        for (DatePeriod period : periods) {
            String label = DateUtils.formatCalendar(period.startDate, "MMMM yyyy");
            items.add(new BreakdownDateSpinnerItem(label, period.startDate, period.endDate));
        }

        return items;
    }

    private List<BreakdownDateSpinnerItem> buildWeekItems() {
        // Unlike the month and year calls, the end date is passed before the start date; weeks
        // begin on the day chosen in AppSettings.
        final List<DatePeriod> periods = DatePeriodCalculator.weekPeriods(
            getEndDate(), getStartDate(), AppSettings.getFirstDayOfWeek()
        );

        List<BreakdownDateSpinnerItem> items = new ArrayList<>();

        for (DatePeriod period : periods) {
            String startString = DateUtils.formatCalendar(period.startDate, "d MMM yyyy");
            String endString = DateUtils.formatCalendar(period.endDate, "d MMM yyyy");
            // Label shows both ends of the week joined by a dash with two spaces on each side.
            String label = startString + "  -  " + endString;
            items.add(new BreakdownDateSpinnerItem(label, period.startDate, period.endDate));
        }

        return items;
    }

    private List<BreakdownDateSpinnerItem> buildYearItems() {
        // One item per year in the logged span, newest first, labelled with the year alone.
        List<DatePeriod> periods = DatePeriodCalculator.yearPeriods(
                getStartDate(), getEndDate(), DatePeriodCalculator.PeriodOrder.NEWEST_TO_OLDEST
        );

        List<BreakdownDateSpinnerItem> items = new ArrayList<>();
        for (DatePeriod period : periods) {
            String label = DateUtils.formatCalendar(period.startDate, "yyyy");
            items.add(new BreakdownDateSpinnerItem(label, period.startDate, period.endDate));
        }

        return items;
    }

    private enum DateDirection {
        LATER, EARLIER
    }

    /**
     * Saved position and custom dates kept between onCreate and the first range selection; start
     * or end is null when it was not saved.
     */
    private static class DateSelection {

        private final int position;
        private final Calendar start;
        private final Calendar end;

        public DateSelection(int position, Calendar start, Calendar end) {
            this.position = position;
            this.start = start;
            this.end = end;
        }

    }

    /**
     * Splits the flat list into rows of two and rebinds every row view.
     */
    public void updateStatistics(List<BaseExerciseStatsFragment.StatisticItem> items) {
        List<List<StatisticItem>> rows = rowsManager.split(items);
        rowsManager.bindAll(rows);
    }

    /**
     * Public entry for building a one-day spinner item from an ISO date string.
     */
    public static BreakdownDateSpinnerItem createDateItem(String date) {
        return createDateItemFromString(date);
    }

    /**
     * Binds each row (a list of at most columns items) to a LinearLayout built with exactly
     * columns statistic views of equal weight.
     */
    private static class StatisticRowsManager extends ViewListBinder<List<BaseExerciseStatsFragment.StatisticItem>, LinearLayout> {

        private final int columns;

        public StatisticRowsManager(Context context, ViewGroup container, int columns) {
            super(context, container, RecycleMode.REMOVE);
            this.columns = columns;
        }

        @Override
        protected LinearLayout createView(LayoutInflater inflater, ViewGroup container) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_exercise_statistic_row, container, false);
            for (int i = 0; i < columns; i++) {
                StatisticView statisticView = (StatisticView) inflater.inflate(R.layout.layout_exercise_statistic, view, false);
                // Slots start invisible, so an unfilled slot still holds its share of the row
                // width.
                statisticView.setVisibility(View.INVISIBLE);
                view.addView(statisticView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }

            return view;
        }

        @Override
        protected void bindView(List<BaseExerciseStatsFragment.StatisticItem> row, LinearLayout rowView) {
            final int statsCount = row.size();
            final int viewCount = rowView.getChildCount();
            // When any item in the row has a date hint, every view in the row gets INVISIBLE mode;
            // otherwise GONE.
            final StatisticView.EmptyHintMode emptyMode = hasNonEmptyHint(row) ? StatisticView.EmptyHintMode.INVISIBLE : StatisticView.EmptyHintMode.GONE;
            for (int statIndex = 0; statIndex < statsCount; statIndex++) {
                BaseExerciseStatsFragment.StatisticItem statItem = row.get(statIndex);
                // Safe only because split never puts more than columns items in a row, matching
                // the child count from createView.
                StatisticView view = (StatisticView) rowView.getChildAt(statIndex);
                view.bind(statItem, emptyMode);
                view.setVisibility(View.VISIBLE);
            }

            // Leftover slots in a short last row are hidden but kept in layout, so the filled ones
            // keep the same width as in full rows.
            if (viewCount > statsCount) {
                for (int viewIndex = statsCount; viewIndex < viewCount; viewIndex++) {
                    rowView.getChildAt(viewIndex).setVisibility(View.INVISIBLE);
                }
            }
        }
        /**
         * Chunks stats in order into rows of columns items. For example, 5 stats with 2 columns
         * gives ceil(2.5) = 3 rows: [0,1], [2,3], [4]. An empty list gives no rows.
         */
        public List<List<BaseExerciseStatsFragment.StatisticItem>> split(List<BaseExerciseStatsFragment.StatisticItem> stats) {
            final int statCount = stats.size();
            final int rowCount = (int) Math.ceil((double) statCount / columns);
            List<List<BaseExerciseStatsFragment.StatisticItem>> rows = new ArrayList<>();
            BaseExerciseStatsFragment.StatisticItem statistic;
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                List<BaseExerciseStatsFragment.StatisticItem> row = new ArrayList<>();
                for (int columnIndex = 0; columnIndex < columns; columnIndex++) {
                    int statisticIndex = (rowIndex * columns) + columnIndex;
                    if (statisticIndex < statCount) {
                        statistic = stats.get(statisticIndex);
                        // The column index always equals the row's current size, since columns are
                        // filled in order and stop only at the end, so this insert acts as an
                        // append.
                        row.add(columnIndex, statistic);
                    }
                }

                rows.add(row);
            }

            return rows;
        }

        private boolean hasNonEmptyHint(List<BaseExerciseStatsFragment.StatisticItem> stats) {
            return CollectionUtils.hasMatch(stats, new CollectionUtils.Matcher<BaseExerciseStatsFragment.StatisticItem>() {
                @Override
                public boolean matches(BaseExerciseStatsFragment.StatisticItem item) {
                    // A row counts as hinted when at least one item has non-empty date text.
                    return !TextUtils.isEmpty(item.date);
                }
            });
        }

    }

    /**
     * Plain holder; label is required, while value, date (the hint shown below the value), data
     * and listener may stay null.
     */
    public static class StatisticItem {

        public CharSequence label;
        public CharSequence value;
        public CharSequence date;
        public Object data;
        public View.OnClickListener listener;

        public StatisticItem(CharSequence label) {
            this.label = label;
        }

    }

}
