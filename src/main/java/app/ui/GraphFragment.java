package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.SpinnerAdapter;

import androidx.core.content.ContextCompat;

import app.ui.adapter.TextSpinnerAdapter;
import app.ui2.BaseContentFragment;
import chart.line.DataPoint;
import chart.line.DataSeries;
import chart.line.GraphUtils;
import chart.line.GraphView;
import chart.line.LineGraphView;
import chart.line.SeriesStyle;
import chart.line.TickCalculator;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.MinMax;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.model.event.WorkoutSelectedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.BundleUtils;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.DimensionUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.NullableUtils;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.Padding;
import com.github.talderia.galtavo.util.ShareResult;
import com.github.talderia.galtavo.util.SnapshotCapture;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ThemeAttributes;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;
import ui.binding.DetailFormBinding;
import ui.dialogs.CheckableDialogFactory;
import com.squareup.otto.Subscribe;
import app.task.BackgroundTask;
import app.task.ResultCallback;

import java.io.File;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Base fragment for graph types.
 *
 * @param <T> the type of the items that will be presented in the graph.
 */
public abstract class GraphFragment<T> extends BaseContentFragment {

    /**
     * Opaque ARGB values; the leading 0xff byte is the alpha channel.
     */
    public static final int[] COLORS = new int[] {
            0xff33B5E5, 0xffFF4444,
            0xffAA66CC, 0xff99CC00,
            0xffFFBB33, 0xff0099CC,
            0xffCC0000, 0xff9933CC,
            0xff669900, 0xffFF8800
    };

    /**
     * Preset ranges counted back from the current moment. The day counts are fixed, so a month is
     * always 30 days and a year 365.
     */
    public enum TimePeriod {
        /**
         * ALL carries 0 days, but getStartDate never uses that count for it; ALL yields a null
         * start date instead.
         */
        ONE_MONTH(30), THREE_MONTHS(90), SIX_MONTHS(180), ONE_YEAR(365), ALL(0);

        private final int days;

        TimePeriod(int days) {
            this.days = days;
        }

        public int getDays() {
            return days;
        }
    }

    /**
     * One series to plot: the raw items plus a title and a style. buildGraphSeries turns each
     * input into one DataSeries.
     */
    public static class GraphSeriesInput<T> {

        public Object tag;
        public final String title;
        public final List<T> items;
        public SeriesStyle style;

        public GraphSeriesInput(String title, List<T> items, SeriesStyle style) {
            this.title = title;
            this.items = items;
            this.style = style;
        }

        /**
         * A series created without a title gets an empty title.
         */
        public GraphSeriesInput(List<T> items, SeriesStyle style) {
            this("", items, style);
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }

    /**
     * Loads and converts the series for one graph type.
     */
    private class SeriesLoadTask extends BackgroundTask<List<DataSeries>> {

        private final int graphTypeId;
        private final TimePeriod timePeriod;

        public SeriesLoadTask(Context appContext, int graphTypeId, TimePeriod timePeriod,
                ResultCallback<List<DataSeries>> callback) {

            super(appContext, callback);
            this.graphTypeId = graphTypeId;
            this.timePeriod = timePeriod;
        }

        @Override
        protected List<DataSeries> computeResult() {
            // The start and end dates come from the fragment's own timePeriod and customDateRange
            // as they are when this runs, not from the timePeriod captured in the constructor.
            // fetchSeries receives the captured graphTypeId, while buildGraphSeries reads the
            // fragment's field.
            Calendar start = getStartDate();
            Calendar end = getEndDate();

            List<GraphSeriesInput<T>> inputSeries = fetchSeries(appContext, graphTypeId, start, end);
            return buildGraphSeries(inputSeries);
        }
    }

    /**
     * Serializable so it can be stored in the saved-instance Bundle under "custom_date_range".
     */
    private static class CustomDateRange implements Serializable {
        private final Calendar start;
        private final Calendar end;

        public CustomDateRange(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
        }
    }

    private DetailFormBinding binding;
    private LineGraphView graphView;
    private SeriesLoadTask loadTask;
    /**
     * Empty means the preset TimePeriod drives the date range. When present, it overrides
     * timePeriod in both getStartDate and getEndDate.
     */
    private Optional<CustomDateRange> customDateRange = Optional.empty();
    protected TimePeriod timePeriod = TimePeriod.ONE_MONTH;
    /**
     * 0 means no graph type is chosen; getSelectedSpinnerPosition then falls back to the first
     * spinner entry.
     */
    protected int graphTypeId = 0;

    private final WorkoutEventSubscriber workoutSubscriber = new WorkoutEventSubscriber();
    private final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

        // This flag belongs to the fragment-wide listener and is cleared only once. If the content
        // view is created again, the initial selection of the new spinner is not skipped.
        private boolean ignoreFirst = true;

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The first item is always selected when the UI loads, so to prevent the graph
            // reloading at this point we ignore the first selection.
            if (ignoreFirst) {
                ignoreFirst = false;
                return;
            }

            // Positions outside the adapter resolve to id 0.
            int selectedId = getSelectedGraphId(position);
            setGraphType(selectedId);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // Do nothing
        }
    };

    private final GraphView.LabelFormatter labelFormatter = new GraphView.LabelFormatter() {

        // At most one fraction digit, using the default locale's grouping; for example, 1234.56 is
        // shown as "1,234.6" in an English locale.
        private final NumberFormat numberFormat = createNumberFormat();
        // Captured once, when the formatter is created. formatDate compares each label's year
        // against the year at that moment.
        private final Calendar reference = Calendar.getInstance();
        private final Calendar date = Calendar.getInstance();

        private NumberFormat createNumberFormat() {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(1);

            return numberFormat;
        }

        @Override
        public String formatY(double value) {
            return numberFormat.format(value);
        }

        @Override
        public String formatX(double value) {
            // The value is read as epoch milliseconds. One Calendar is reused for every label.
            date.setTimeInMillis((long) value);

            return formatDate(reference, date);
        }
    };

    private final LineGraphView.DoubleTapListener doubleTapListener = this::toggleHint;

    private final ResultCallback<List<DataSeries>> loadCallback = this::displayData;

    private final View.OnClickListener refreshListener = this::onRefreshClick;
    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly, so a lambda
     * created at registration time could be collected and stop firing. The same instance is also
     * needed to unregister.
     */
    private final android.content.SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = this::onPreferenceChanged;

    /**
     * Check whether this fragment supports a hint to be displayed on top of the graph.
     *
     * @return true if a hint is to be displayed.
     */
    protected boolean supportsHint() {
        // Subclasses return true to let a double-tap toggle the hint overlay; the return value
        // also decides which hint text label8 gets.
        return false;
    }

    /**
     * Find the minimum and maximum x values of all points in the series.
     */
    private MinMax findValueRange(List<DataSeries> seriesList) {
        // Calculate the minimum and maximum of the x values
        double min = Long.MAX_VALUE;
        // With no points at all, min and max keep these sentinel values. buildTargetLine checks
        // for exactly these values.
        double max = Long.MIN_VALUE;
        for (DataSeries series : seriesList) {
            for (DataPoint point : series.getPoints()) {
                if (point.x > max) {
                    max = point.x;
                }
                if (point.x < min) {
                    min = point.x;
                }
            }
        }

        return new MinMax(min, max);
    }

    /**
     * Calculate the Y range for the graph scale. This allows for a bit of margin around the
     * min and max values.
     */
    private MinMax computeYRange(List<DataSeries> seriesList, boolean startAtZero) {
        double targetValue = getTargetValue(graphTypeId);
        double dataMin = Integer.MAX_VALUE;
        double dataMax = Integer.MIN_VALUE;

        for (DataSeries series : seriesList) {
            for (DataPoint point : series.getPoints()) {
                if (point.y > dataMax) {
                    dataMax = point.y;
                }
                if (point.y < dataMin) {
                    dataMin = point.y;
                }
            }
        }

        // A positive target widens the range on whichever side it falls outside the data. A target
        // inside the data range changes nothing.
        if (targetValue > 0) {
            if (targetValue > dataMax) {
                dataMax = targetValue;
            } else if (targetValue < dataMin) {
                dataMin = targetValue;
            }
        }

        // With start-at-zero the minimum is pinned to 0. Otherwise a 2.5% margin is taken off the
        // minimum, clamped at 0 and floored.
        if (startAtZero) {
            dataMin = 0;
        } else {
            dataMin = Math.floor(Math.max(0, dataMin - (dataMin * 0.025)));
        }
        // For example, data from 100 to 200 gives a range of 97 to 205. With a target of 250, the
        // maximum becomes ceil(256.25) = 257.
        dataMax = Math.ceil(dataMax + (dataMax * 0.025));

        return new MinMax(dataMin, dataMax);
    }

    /**
     * Check whether the graph is currently visible.
     *
     * @return true if the graph is shown, or false if not.
     */
    private boolean isGraphVisible() {
        // displayData shows headerLayout only when at least one series has points.
        return binding.headerLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Check whether the graph is currently being loaded.
     *
     * @return true if the task is running, otherwise false.
     */
    protected boolean isLoading() {
        return TaskUtils.isRunning(loadTask);
    }

    private void onRefreshClick(View view) {
        onRefresh();
    }

    /**
     * Called when the user clicks the refresh button.
     */
    protected void onRefresh() {
        // To be overridden
    }

    private void onOneMonthClick(View view) {
        setTimePeriod(TimePeriod.ONE_MONTH);
    }

    private void onThreeMonthsClick(View view) {
        setTimePeriod(TimePeriod.THREE_MONTHS);
    }

    private void onSixMonthsClick(View view) {
        setTimePeriod(TimePeriod.SIX_MONTHS);
    }

    private void onOneYearClick(View view) {
        setTimePeriod(TimePeriod.ONE_YEAR);
    }

    private void onAllClick(View view) {
        setTimePeriod(TimePeriod.ALL);
    }

    private void onStartDateClick(View view) {
        showStartDatePicker();
    }

    private void onEndDateClick(View view) {
        showEndDatePicker();
    }

    private void bindItem(List<T> items, final int position) {
        // Out-of-range positions, including those reached by the step arrows past either end, show
        // the empty state instead of an item.
        if (items == null || position <= -1 || position >= items.size()) {
            setEmptyState(true);
            return;
        }

        T item = items.get(position);

        // Update the detail section with common details
        bindSelectedItem(graphTypeId, item);
        binding.layout5.setOnClickListener(createItemClickListener(graphTypeId, item, items));
        // The step arrows select the neighbouring point. selectPoint ignores positions outside the
        // series.
        binding.image3.setOnClickListener(createStepListener(position - 1));
        binding.image2.setOnClickListener(createStepListener(position + 1));

        // Set the name of the item
        binding.label7.setText(getItemLabel(graphTypeId, item));
        setEmptyState(false);
    }

    protected SnapshotCapture.TextBlock createTitle(SnapshotCapture.TextBlock.TextBlockStyle textBlockStyle) {
        String title       = getSelectedItemName();
        int    textSize    = getTitleTextSize();
        int    textColor   = getTitleColor();

        return new SnapshotCapture.TextBlock(title, textSize, textColor, textBlockStyle);
    }

    private void onSelectPointClick(int position, View view) {
        selectPoint(position);
    }

    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_show_points) {
            // Only the setting is written here. onPreferenceChanged reloads the graph when the
            // stored value changes.
            AppSettings.setGraphShowPoints(!item.isChecked());
            return true;
        } else if (item.getItemId() == R.id.menu_show_trend) {
            AppSettings.setGraphShowTrendLine(!item.isChecked());
            return true;
        } else if (item.getItemId() == R.id.menu_start_at_zero) {
            AppSettings.setGraphStartAtZero(!item.isChecked());
            return true;
        } else if (item.getItemId() == R.id.menu_time_range) {
            // Acts as a toggle, see pickCustomRange.
            pickCustomRange();
            return true;
        } else if (item.getItemId() == R.id.menu_export) {
            onExportRequested();
            return true;
        }

        // Unknown items are still reported as handled.
        return true;
    }

    private void showOptionsMenu(View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        Menu itemMenu = menu.getMenu();
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.menu_graph_options, itemMenu);

        // Checked states are read from AppSettings each time the menu opens. Each item is
        // null-checked in case the inflated menu lacks it.
        MenuItem showPoints = itemMenu.findItem(R.id.menu_show_points);
        if (showPoints != null) {
            showPoints.setChecked(AppSettings.isGraphShowPoints());
        }

        MenuItem showTrend = itemMenu.findItem(R.id.menu_show_trend);
        if (showTrend != null) {
            showTrend.setChecked(AppSettings.isGraphShowTrendLine());
        }

        MenuItem startAtZero = itemMenu.findItem(R.id.menu_start_at_zero);
        if (startAtZero != null) {
            startAtZero.setChecked(AppSettings.isGraphStartAtZero());
        }

        MenuItem timeRange = itemMenu.findItem(R.id.menu_time_range);
        if (timeRange != null) {
            // The title depends on whether a custom range is set, because the same item either
            // clears a range or picks a new one.
            timeRange.setTitle((customDateRange.isPresent()) ? getString(R.string.graph_menu_clear_custom_range) : getString(R.string.graph_menu_custom_range));
        }


        // Register a listener to the click event
        menu.setOnMenuItemClickListener(this::onMenuItemSelected);

        // Finally show the menu
        menu.show();
    }

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these three keys trigger a reload; changes to any other preference are ignored.
        if ("graph_show_points".equals(key) || "graph_show_trend_line".equals(key) || "graph_start_at_zero".equals(key)) {
            reloadData();
        }
    }

    private void toggleHint(MotionEvent event) {
        if (! supportsHint()) {
            return;
        }

        // Prevent the toggling while animating, otherwise clean-up code might conflict
        // causing the view to not be hidden/shown.
        View view = binding.layout2;
        Animation animation = view.getAnimation();
        if (animation != null && ! animation.hasEnded()) {
            return;
        }

        if (view.getVisibility() == View.VISIBLE) {
            // When the fade ends, FadeOutListener hides the view and restores its alpha.
            view.animate().alpha(0f).setDuration(400).setListener(new FadeOutListener(view));
        } else {
            // Shown without a fade; alpha is already 1 because FadeOutListener restored it.
            view.setVisibility(View.VISIBLE);
        }
    }

    private void pickCustomRange() {
        // An active custom range is cleared. Otherwise the range picker opens, starting at the
        // earliest plotted date.
        if (customDateRange.isPresent()) {
            setCustomRange(Optional.empty());
        } else {
            Calendar earliestDate   = getEarliestDate();
            DatePickerDialogs.showDateRangePicker(requireContext(), earliestDate, this::applyDateRange);
        }
    }

    private void applyDateRange(Calendar start, Calendar end) {
        setDateRange(start, end);
    }

    private void applyStartDate(CustomDateRange range, Calendar start) {
        // Replaces only the start. The end is kept from the range that was captured when the
        // picker opened.
        setDateRange(start, range.end);
    }

    private void applyEndDate(CustomDateRange range, Calendar end) {
        setDateRange(range.start, end);
    }

    private static boolean containsPoints(DataSeries series) {
        boolean hasPoints = false;
        // A null series, a null point array and an empty array all count as having no points.
        if (series != null && series.getPoints() != null && series.getPoints().length > 0) {
            hasPoints = true;
        }

        return hasPoints;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            graphTypeId = savedInstanceState.getInt("graph_type_id");
            // onSaveInstanceState always writes the time period, so its absence is treated as an
            // error. The custom range is written only when present, hence the optional read.
            timePeriod = BundleUtils.getSerializableOrThrow(savedInstanceState, "time_period");
            customDateRange = BundleUtils.getOptionalSerializable(savedInstanceState, "custom_date_range");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending load is cancelled before binding is cleared, because displayData
        // dereferences binding.
        TaskUtils.cancel(loadTask);
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister event listeners
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        // The listeners are active only between onResume and onPause. Preference changes and
        // workout selections made while paused are not applied here.
        InstanceHolder.getInstance().unregister(workoutSubscriber);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register event listeners
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(preferenceListener);
        InstanceHolder.getInstance().register(workoutSubscriber);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("graph_type_id", graphTypeId);
        outState.putSerializable("time_period", timePeriod);
        if (customDateRange.isPresent()) {
            outState.putSerializable("custom_date_range", customDateRange.get());
        }
    }

    /**
     * Create the selector view for the specified graph type. The returned view is added to the
     * selector container of the fragment.
     *
     * @return the selector view, or null if there is none
     */
    protected abstract View createSelectorView(ViewGroup container, int graphTypeId);

    /**
     * Load the series data points for the selected graph type.
     *
     * @param appContext an application scoped context instance of the activity
     * @param graphTypeId the database ID of the graph type here
     * @param startDate the start date of the graph data range (or null if all)
     * @param endDate the end date of the graph data range
     * @return list of graph input series. Each item in this list will be plotted as a separate series.
     */
    protected abstract List<GraphSeriesInput<T>> fetchSeries(Context appContext, int graphTypeId, Calendar startDate, Calendar endDate);

    /**
     * Get the items to present in the selector for the graph type.
     *
     * @return list of selector items
     */
    protected abstract List<SimpleSpinnerItem> getSpinnerItems();

    /**
     * Create the data points for the graph from the input list of items.
     *
     * @param graphTypeId the ID of the graph type
     * @param inputItems the items to be converted into points
     *
     * @return the data points to present in the graph
     */
    protected abstract List<DataPoint> createPoints(int graphTypeId, List<T> inputItems);

    /**
     * Get the label text of the specified item.
     *
     * @param graphTypeId the ID of the graph type
     * @param item the item to get the label for
     * @return the name to represent the item
     */
    protected abstract String getItemLabel(int graphTypeId, T item);

    /**
     * Bind the specified item to the details section of the graph UI.
     *
     * @param graphTypeId the type of graph ID
     * @param item the item to bind to the UI
     */
    protected abstract void bindSelectedItem(int graphTypeId, T item);

    /**
     * Create the listener to be fired when the user selects the body of the item selection section.
     *
     * @param graphTypeId the ID of the graph type
     * @param item the item that is selected
     * @param listItems all the items available to be selected
     */
    protected abstract View.OnClickListener createItemClickListener(int graphTypeId, T item, List<T> listItems);

    /**
     * Called when the graph type has been selected. The selector content is replaced and the
     * graph data is queried again.
     *
     * @param graphTypeId the database ID of the graph type
     */
    protected void setGraphType(int graphTypeId) {
        // The field is set first because loadData reads it through reloadData.
        this.graphTypeId = graphTypeId;
        setSelectorContent(graphTypeId);
        reloadData();
    }

    /**
     * Set the time period for the graph's date range.
     *
     * @param timePeriod the period of time to display
     */
    protected void setTimePeriod(TimePeriod timePeriod) {
        this.timePeriod = timePeriod;
        highlightPeriod(timePeriod);
        reloadData();
    }

    /**
     * Get the name of the element that is being graphed. For example, the name of the exercise.
     *
     * @return the graphed element name
     */
    protected String getSelectedItemName() {
        // Returns an empty string when the spinner has no selection.
        SimpleSpinnerItem spinnerItem = (SimpleSpinnerItem) NullableUtils.asNullable(binding.spinner.getSelectedItem());
        return (spinnerItem != null) ? spinnerItem.getName() : "";
    }

    /**
     * Create the content view for the graph fragment.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DetailFormBinding.inflate(inflater, container, false);
        // The adapter must be set before getSelectedSpinnerPosition, which searches that adapter
        // for graphTypeId.
        binding.spinner.setAdapter(createSpinnerAdapter());
        binding.spinner.setSelection(getSelectedSpinnerPosition());
        // The listener is attached after setSelection. spinnerListener still skips the first
        // selection callback it receives.
        binding.spinner.setOnItemSelectedListener(spinnerListener);

        binding.image4.setOnClickListener(refreshListener);
        binding.image1.setOnClickListener(this::showOptionsMenu);

        // Set a proper hint
        binding.label8.setText((supportsHint()) ? R.string.graph_hint_double_tap : R.string.graph_hint);

        binding.label2.setOnClickListener(this::onOneMonthClick);
        binding.label5.setOnClickListener(this::onThreeMonthsClick);
        binding.label4.setOnClickListener(this::onSixMonthsClick);
        binding.label3.setOnClickListener(this::onOneYearClick);
        binding.label1.setOnClickListener(this::onAllClick);

        // Restores the period highlight and selector kept across recreation.
        highlightPeriod(timePeriod);
        setSelectorContent(graphTypeId);


        if (customDateRange.isPresent()) {
            showCustomRange(customDateRange.get());
        } else {
            setCustomRangeVisible(false);
        }

        return binding.getRoot();
    }

    private void onExportRequested() {
        // Export needs a rendered graph, and headerLayout is hidden when there are no points.
        if (!isGraphVisible()) {
            ToastUtils.showToast(getContext(), R.string.graph_export_no_graph);
            return;
        }

        showExportDialog();
    }

    /**
     * Show the export dialog.
     */
    private void showExportDialog() {
        AlertDialog dialog = CheckableDialogFactory.createCheckableDialog(getContext(), this::shareGraph);
        dialog.show();
    }

    /**
     * Share a snapshot image of the graph.
     */
    private void shareGraph() {
        boolean includeDetails = AppSettings.isGraphShareIncludeGraphDetails();
        // label8 visibility decides what is captured. When label8 is hidden, the whole header is
        // captured with the navigation arrows hidden. When it is visible, only the graph view is
        // captured, with 10 dp padding on every side.
        boolean includeXAxisLabels = (binding.label8.getVisibility() != View.VISIBLE);
        View viewToCapture = (includeXAxisLabels) ? binding.headerLayout : graphView;

        Padding viewPadding = new Padding();
        SnapshotCapture snapshotCapture = new SnapshotCapture(getContext())
                .setFileNamePrefix("GaltaVo_Graph")
                .setBackgroundColor(graphView.getGraphViewStyle().getBackgroundColor())
                .setViewPadding(viewPadding);

        if (includeDetails) {
            List<SnapshotCapture.TextBlock> textBlocks  = createTitleList();
            Padding textPadding   = new Padding(0, DimensionUtils.dpToPixels(10), 0, 0);
            snapshotCapture.setTextBlocks(textBlocks).setTextPadding(textPadding);
        }

        if (includeXAxisLabels) {
            // Hide the navigation if included in the shared image
            setNavigationVisible(false);
        } else {
            //Pad the shared image if not included
            int padding = DimensionUtils.dpToPixels(10);
            viewPadding.set(padding, padding, padding, padding);
        }

        // Generate the snapshot image
        ShareResult result = snapshotCapture.saveSnapshot(viewToCapture);

        // The arrows are restored right after capture and before the result is checked, so they
        // come back on failure too.
        if (includeXAxisLabels) {
            setNavigationVisible(true);
        }

        if (result.isSuccess()) {
            // If file is saved, then share it
            File imageFile = ((SnapshotCapture.SnapshotResult.SnapshotFile) result.getResult()).getFile();
            Intent shareIntent = IntentFactory.createShareFileIntent(requireContext(), getString(R.string.graph_share_title), imageFile, "image/png");
            startActivity(shareIntent);
        } else {
            // Show an error message
            SpannableStringBuilder shareMessage = new SpanBuilder()
                    .appendWithSpans(getString(R.string.graph_share_failed_message)).appendWithSpans("\n\n")
                    .appendWithSpans((CharSequence) result.getError(),
                            new RelativeSizeSpan(0.7f),
                            new ForegroundColorSpan(ThemeAttributes.resolveAttributeData(requireContext(), R.attr.textSecondary)))
                    .build();

            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.graph_share_failed_title)
                    .setMessage(shareMessage)
                    .setPositiveButton(R.string.ok, null)
                    .create();
            dialog.show();
        }
    }

    private void setEmptyState(boolean empty) {
        // INVISIBLE, unlike GONE, keeps layout4's space reserved while no item is shown.
        binding.layout4.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        binding.label8.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
    }

    private void showCustomRange(CustomDateRange range) {
        String startDate = DateUtils.formatCalendar(range.start, "d MMM yyyy");
        String endDate = DateUtils.formatCalendar(range.end, "d MMM yyyy");

        binding.valueEditText.setText(startDate);
        // The date fields open pickers that read customDateRange.get(). The range is present
        // whenever this row is visible.
        binding.valueEditText.setOnClickListener(this::onStartDateClick);

        binding.nameEditText.setText(endDate);
        binding.nameEditText.setOnClickListener(this::onEndDateClick);

        setCustomRangeVisible(true);
    }

    private Calendar getStartDate() {
        Calendar start;

        if (customDateRange.isPresent()) {
            start = customDateRange.get().start;
        } else {
            switch (timePeriod) {
                case ONE_MONTH:
                case THREE_MONTHS:
                case SIX_MONTHS:
                case ONE_YEAR:
                    start = Calendar.getInstance();
                    // For example, THREE_MONTHS moves the start 90 days back from now, keeping the
                    // current time of day.
                    start.add(Calendar.DAY_OF_MONTH, -timePeriod.getDays());
                    break;
                case ALL:
                    // A null start is passed to fetchSeries to mean no lower bound.
                    start = null;
                    break;
                default: throw new IllegalStateException("Unexpected timePeriod: " + timePeriod);
            }
        }

        return start;
    }

    private Calendar getEndDate() {
        Calendar end;

        if (customDateRange.isPresent()) {
            end = customDateRange.get().end;
        } else {
            // Without a custom range, no end date is passed.
            end = null;
        }

        return end;
    }

    /**
     * Get the date of the earliest point shown in the graph, or now if there is none.
     */
    private Calendar getEarliestDate() {
        Calendar earliest = Calendar.getInstance();
        GraphView currentGraph = graphView;
        if (currentGraph != null && currentGraph.getGraphSeries() != null) {
            long earliestMillis = earliest.getTimeInMillis();
            for (DataSeries series : graphView.getGraphSeries()) {
                DataPoint[] points = series.getPoints();
                // The first point of each series is taken as its earliest, with x read as epoch
                // milliseconds. Only earlier values move the result back from now.
                if (points.length > 0) {
                    long firstMillis = (long) points[0].x;
                    if (firstMillis < earliestMillis) {
                        earliestMillis = firstMillis;
                    }
                }
            }
            earliest.setTimeInMillis(earliestMillis);
        }
        return earliest;
    }

    private void setCustomRange(Optional<CustomDateRange> customDateRange) {
        this.customDateRange = customDateRange;

        if (customDateRange.isPresent()) {
            showCustomRange(customDateRange.get());
        } else {
            setCustomRangeVisible(false);
        }

        // Every change reloads the data, including clearing the range.
        reloadData();
    }

    private void setDateRange(Calendar start, Calendar end) {
        // Equal start and end dates are accepted. Only a start after the end is rejected, which
        // leaves the current range unchanged.
        if (start.after(end)) {
            ToastUtils.showToast(requireContext(), R.string.graph_custom_range_start_after_end);
            return;
        }

        setCustomRange(Optional.of(new CustomDateRange(start, end)));
    }

    private void setCustomRangeVisible(boolean visible) {
        // The custom range row and layout1 are always shown alternately, never together.
        ViewUtils.setVisible(binding.tableRow, visible);
        ViewUtils.setVisible(binding.layout1, !visible);
    }

    private void showStartDatePicker() {
        // Reached only from the date fields bound in showCustomRange, so the range is present.
        CustomDateRange range = customDateRange.get();
        DatePickerDialogs.createDatePicker(requireContext(),
                (newDate) -> applyStartDate(range, newDate),
                range.start,
                getString(R.string.graph_custom_range_start_title),
                getString(R.string.ok)).show();
    }

    private void showEndDatePicker() {
        CustomDateRange range = customDateRange.get();
        DatePickerDialogs.createDatePicker(requireContext(),
                (newDate) -> applyEndDate(range, newDate),
                range.end,
                getString(R.string.graph_custom_range_end_title),
                getString(R.string.ok)).show();
    }

    private void setNavigationVisible(boolean visible) {
        int visibility = (visible) ? View.VISIBLE : View.GONE;
        binding.image2.setVisibility(visibility);
        binding.image3.setVisibility(visibility);
    }

    /**
     * Select the specified data point in the graph.
     */
    private void selectPoint(int position) {
        if (graphView != null && graphView.getGraphSeries() != null) {
            DataSeries selectedSeries = null;
            for (DataSeries series : graphView.getGraphSeries()) {
                // Only series that currently have a selected point are candidates. The first one
                // with enough points to contain position receives the selection.
                if (series.getSelectedIndex() == -1) {
                    continue;
                }

                if (position >= 0 && position < series.getPoints().length) {
                    selectedSeries = series;
                    break;
                }
            }

            if (selectedSeries != null) {
                graphView.selectPoint(selectedSeries, position);
            }
        }

    }

    /**
     * Called when the data has been loaded from the task. Build the chart from the series and
     * show the graph.
     *
     * @param seriesList the list of graph data series
     */
    private void displayData(List<DataSeries> seriesList) {
        // Data counts as present if any series has at least one point.
        boolean hasData = CollectionUtils.hasMatch(seriesList, GraphFragment::containsPoints);

        if (hasData) {
            this.renderGraph(seriesList);
        }

        // Without points, the previous graph stays in layout6 but its header is hidden.
        binding.label6.setVisibility(hasData ? View.GONE : View.VISIBLE);
        binding.headerLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);

        showContentAnimated();
    }

    /**
     * Query the series for the selected graph type.
     */
    @Override
    protected void loadData() {
        // Cancelling the previous task first means only the latest request is meant to deliver a
        // result to displayData.
        TaskUtils.cancel(loadTask);
        loadTask = new SeriesLoadTask(requireContext(), graphTypeId, timePeriod, loadCallback);
        loadTask.execute();
    }

    /**
     * Re-query and refresh the series for the selected graph type.
     */
    @Override
    protected void reloadData() {
        loadData();
    }

    /**
     * Render the list of series onto the screen as a line graph. Reset the graph interaction to
     * the default state.
     */
    protected void renderGraph(List<DataSeries> seriesList) {
        if (seriesList == null || seriesList.isEmpty()) {
            return;
        }

        // The trend line is added only when there is exactly one series. Both it and the target
        // line are appended to the caller's list.
        if (seriesList.size() == 1 && AppSettings.isGraphShowTrendLine()) {
            DataSeries trendSeries = buildTrendLine(seriesList);
            if (trendSeries != null) {
                seriesList.add(trendSeries);
            }
        }

        // Optionally show a target line if value configured
        DataSeries targetSeries = buildTargetLine(seriesList);
        // The trend and target series are added before computeYRange, so the y range covers them
        // too.
        if (targetSeries != null) {
            seriesList.add(targetSeries);
        }

        // Compute the y range over all series on the graph.
        MinMax yRange = computeYRange(seriesList, AppSettings.isGraphStartAtZero());

        // Setup the graph
        graphView = new LineGraphView(getContext());
        graphView.setManualYBounds(yRange.min, yRange.max);
        graphView.setShowLegend(shouldShowLegend(seriesList));
        graphView.setNiceYAxisLabels(true);
        graphView.setShowHorizontalLines(true);
        graphView.setShowVerticalLines(false);
        graphView.setLabelFormatter(labelFormatter);
        graphView.setVerticalLabelHeight(getLabelHeight());
        // getLabelWidth reads graphView's label text size, so graphView must be assigned before
        // this call.
        graphView.setVerticalLabelWidth(getLabelWidth(yRange));
        graphView.setHorizontalLabelWidthEms(getHorizontalLabelEms());
        graphView.setOnDoubleTapListener(doubleTapListener);

        for (DataSeries series : seriesList) {
            graphView.addSeries(series);
        }

        // Remove existing graph
        binding.layout6.removeAllViews();
        binding.layout6.addView(graphView);
    }

    /**
     * Create a best fit line for the points of the first series.
     *
     * @param seriesList the series points to be transformed
     * @return a series for the best fit line
     */
    private DataSeries buildTrendLine(List<DataSeries> seriesList) {
        if (seriesList == null || seriesList.isEmpty()) {
            return null;
        }

        DataSeries dataSeries = seriesList.get(0);
        Pair<DataPoint, DataPoint> line = GraphUtils.fitLine(dataSeries.getPoints());
        // A null from fitLine means no line could be fitted, and then no trend series is added.
        if (line == null) {
            return null;
        }

        DataPoint[] linePoints = new DataPoint[] { line.first, line.second };
        SeriesStyle dataStyle = new SeriesStyle.StyleBuilder()
                .setColor(0xffFF4444)
                .setThickness(4)
                .setLineType(SeriesStyle.LineType.DASHED)
                .getStyle();

        String name = getString(R.string.graph_trend_line);

        return new DataSeries(name, dataStyle, linePoints);
    }

    /**
     * Create the content value for a horizontal line which represents the target value, if provided.
     *
     * @param seriesList the series points to be transformed
     * @return a series for the target line
     */
    private DataSeries buildTargetLine(List<DataSeries> seriesList) {
        double targetValue = getTargetValue(graphTypeId);
        // Zero or a negative value means there is no target.
        if (targetValue <= 0) {
            return null;
        }

        MinMax minMax = findValueRange(seriesList);
        // Skipped when there are no points, so the sentinels survive, or when all points share one
        // x, which would give a zero-length line.
        if (minMax.min == minMax.max || minMax.min == Long.MAX_VALUE || minMax.max == Long.MIN_VALUE) {
            return null;
        }

        DataPoint[] linePoints = new DataPoint[] {
                new DataPoint(minMax.min, targetValue),
                new DataPoint(minMax.max, targetValue)
        };
        SeriesStyle dataStyle = new SeriesStyle.StyleBuilder()
                .setColor(0xff99CC00)
                .setThickness(4)
                .getStyle();

        // The double is concatenated as-is; for example, a target of 100 appends ": 100.0".
        String name = getString(R.string.graph_target) + ": " + targetValue;

        return new DataSeries(name, dataStyle, linePoints);
    }

    /**
     * Get the number of ems reserved for the horizontal labels.
     */
    private int getHorizontalLabelEms() {
        return 12;
    }

    protected String formatDate(Calendar reference, Calendar date) {
        // If the same year, then omit the year
        if (date.get(Calendar.YEAR) == reference.get(Calendar.YEAR)) {
            return DateUtils.formatCalendar(date, "d MMM");
        } else {
            return DateUtils.formatCalendar(date, "d MMM yyyy");
        }
    }

    /**
     * Gets the layout and views for the detail section of the fragment so that they may be
     * accessed by sub-classes.
     *
     * @return the binding object
     */
    protected DetailFormBinding getBinding() {
        return binding;
    }

    /**
     * Show the view with the selector form elements for the specified graph type.
     *
     * @param graphTypeId the graph type ID
     */
    private void setSelectorContent(int graphTypeId) {
        // The detail section stays hidden until an item is bound for the new type.
        setEmptyState(true);

        if (binding.frameLayout.getChildCount() > 0) {
            binding.frameLayout.removeAllViews();
        }

        View selectorView = createSelectorView(binding.frameLayout, graphTypeId);

        if (selectorView != null) {
            // Assure that the view is not attached to any other view.
            if (selectorView.getParent() != null) {
                // addView throws IllegalStateException for a child that already has a parent, so
                // the view is detached first.
                try {
                    ((ViewGroup) selectorView.getParent()).removeView(selectorView);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
            binding.frameLayout.addView(selectorView);
        }
    }

    /**
     * Check whether the legend should be displayed for all series or if there is only one series.
     *
     * @param seriesList the list of series available to display
     * @return true to display, otherwise false
     */
    protected boolean shouldShowLegend(List<DataSeries> seriesList) {
        return false;
    }

    /**
     * Highlight the button of the selected time period.
     *
     * @param timePeriod the time period to show
     */
    private void highlightPeriod(TimePeriod timePeriod) {
        switch (timePeriod) {
            case ONE_MONTH:
                setActivePeriodButton(binding.label2);
                break;
            case THREE_MONTHS:
                setActivePeriodButton(binding.label5);
                break;
            case SIX_MONTHS:
                setActivePeriodButton(binding.label4);
                break;
            case ONE_YEAR:
                setActivePeriodButton(binding.label3);
                break;
            case ALL:
                setActivePeriodButton(binding.label1);
                break;
        }
    }

    /**
     * Change the selected period button to be active.
     *
     * @param view the button view to make active
     */
    private void setActivePeriodButton(View view) {
        View[] buttons = {
                binding.label2,
                binding.label5,
                binding.label4,
                binding.label3,
                binding.label1
        };

        for (View button : buttons) {
            // Exactly one button ends up activated and all others are deactivated.
            button.setActivated(button == view);
        }
    }

    private LineGraphView.SeriesPointListener createDataSource(final List<T> items) {
        // bindItem uses the position reported by the series as an index into this input's items,
        // so points must line up with items by index.
        return (position) -> bindItem(items, position);
    }

    private View.OnClickListener createStepListener(int position) {
        return (view) -> onSelectPointClick(position, view);
    }

    private int getSelectedGraphId(int position) {
        // Out-of-range positions map to 0, the "no graph type" id.
        return position > -1 && position < binding.spinner.getCount()
                ? ((SimpleSpinnerItem) binding.spinner.getItemAtPosition(position)).getId() : 0;
    }

    /**
     * Get the position of the spinner item for the current graph type.
     *
     * @return the selected item position
     */
    protected int getSelectedSpinnerPosition() {
        if (graphTypeId == 0) { // No item is selected
            return 0;
        }

        Adapter adapter = binding.spinner.getAdapter();
        if (adapter == null) {
            return 0;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SimpleSpinnerItem) {
                if (((SimpleSpinnerItem) item).getId() == graphTypeId) {
                    return i;
                }
            }
        }

        // Falls back to the first entry when graphTypeId is not found in the adapter.
        return 0;
    }


    /**
     * Sets the adapter on the spinner.
     */
    protected void setSpinnerAdapter() {
        binding.spinner.setAdapter(createSpinnerAdapter());
    }

    /**
     * Create the style settings for the graph. This defines the colors, point style, line style,
     * etc.
     *
     * @return the style settings
     */
    protected SeriesStyle createGraphStyle() {
        return new SeriesStyle.StyleBuilder()
                .setColor(ContextCompat.getColor(requireContext(), R.color.graph_line))
                .setFillColor(ContextCompat.getColor(requireContext(), R.color.graph_fill))
                .setThickness(4)
                .setShowPoints(AppSettings.isGraphShowPoints())
                .setSelectable(true)
                .setLineType(SeriesStyle.LineType.NORMAL)
                .getStyle();
    }

    /**
     * Get the target goal value for the specified graph type. This defaults to -1, in which case
     * no target line is shown. Sub-classes with a target value should override this function.
     *
     * @param graphTypeId the ID of the graph type
     * @return the target value
     */
    protected double getTargetValue(int graphTypeId) {
        // The -1 default disables both the target line and the y-range widening in computeYRange.
        return -1;
    }

    /**
     * Create the adapter for the graph type spinner.
     *
     * @return the adapter for the spinner
     */
    protected SpinnerAdapter createSpinnerAdapter() {
        List<SimpleSpinnerItem> items = getSpinnerItems();
        TextSpinnerAdapter adapter = new TextSpinnerAdapter<>(getContext(), items);
        adapter.setTextSize(14f);
        return adapter;
    }

    /**
     * Builds the list of data series from the list of inputs. Inputs contain all the source data
     * to generate the data series. The list returned will be what is presented on the graph chart.
     *
     * @param inputs the source series data
     * @return the list of data series for the chart
     */
    protected List<DataSeries> buildGraphSeries(List<GraphSeriesInput<T>> inputs) {
        List<DataSeries> seriesList = new ArrayList<DataSeries>();
        // Null inputs give an empty list, which displayData treats as no data.
        if (inputs == null) {
            return seriesList;
        }

        for (GraphSeriesInput<T> input : inputs) {
            String title            = input.title;
            List<T> items           = input.items;
            SeriesStyle seriesStyle = input.style;

            List<DataPoint> points = createPoints(graphTypeId, items);
            DataPoint[] dataPoints = points.toArray(new DataPoint[points.size()]);
            DataSeries series = new DataSeries(title, seriesStyle, dataPoints);
            series.setListener(createDataSource(items));
            seriesList.add(series);
        }

        return seriesList;
    }

    /**
     * Return the font size text of the graph title.
     *
     * @return title text size
     */
    protected int getTitleTextSize() {
        return DimensionUtils.dpToPixels(14);
    }

    /**
     * Returns color of the graph title.
     *
     * @return title color
     */
    protected int getTitleColor() {
        return ThemeAttributes.resolveAttributeData(requireContext(), R.attr.textPrimary);
    }

    protected List<SnapshotCapture.TextBlock> createTitleList() {
        List<SnapshotCapture.TextBlock> textBlocks = new ArrayList<SnapshotCapture.TextBlock>();
        textBlocks.add(createTitle(SnapshotCapture.TextBlock.TextBlockStyle.BOLD));
        return textBlocks;
    }

    /**
     * Return the height of the labels shown on the left side of the graph. This defaults to
     * 40 dps.
     *
     * @return height in pixels
     */
    private float getLabelHeight() {
        return DimensionUtils.dpToPixelsF(40);
    }

    /**
     * Return the text label width for the label (on the left) which has the widest value. This is
     * used to ensure that the graph canvas has the largest possible width.
     *
     * @param yRange the min and max y values
     * @return the label width in pixels
     */
    private float getLabelWidth(MinMax yRange) {
        TickCalculator tickCalculator = new TickCalculator(yRange.min, yRange.max, 0f, 0f, 2);
        String longestLabel = null;
        // For ranges of 1 or less, labels get exactly one fraction digit; for example, a nice max
        // of 1 is measured as "1.0". Otherwise formatY's format is used.
        if (yRange.getDiff() <= 1) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMinimumFractionDigits(1);
            numberFormat.setMaximumFractionDigits(1);
            longestLabel = numberFormat.format(tickCalculator.getNiceMax());
        } else {
            longestLabel = labelFormatter.formatY(tickCalculator.getNiceMax());
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Requires graphView to have already been created for the current render.
        paint.setTextSize(graphView.getLabelTextSize());

        return GraphUtils.measureTextWidth(longestLabel, paint);
    }

    private class WorkoutEventSubscriber {
        @Subscribe
        public void onWorkoutSelected(WorkoutSelectedEvent event) {
            // Selects the point at the event's position in whichever series already has a
            // selection.
            selectPoint(event.getPosition());
        }
    }
}
