/*
 * Fragment that shows a ring chart and a totals line for the breakdown type and time range it
 * reads from AppSettings on every load. load() turns the stored range id into a start and end
 * calendar, picks a category for per-exercise types, cancels any running BreakdownLoader and
 * starts a new one with resultCallback. handleBreakdownResult passes a result on to showResult
 * only while a view exists, and showResult rebuilds the slices and the totals text. onResume, a
 * settings event received while resumed, and a category picked in BreakdownMenuController each
 * trigger load(). The selected slice id lives in the fragment, so a reload can select the same
 * slice again.
 */
package com.github.talderia.galtavo.feature.analysis.breakdown;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.db.CategoryDao;
import app.db.TrainingLogDao;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.BreakdownItem;
import com.github.talderia.galtavo.model.BreakdownResult;
import com.github.talderia.galtavo.model.BreakdownSpinnerItem;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.model.event.AnalysisBreakdownSettingsUpdatedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.WeightConverter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ui.breakdown.BreakdownClickListener;
import ui.breakdown.BreakdownItemIdMatcher;
import ui.breakdown.BreakdownLoader;
import ui.breakdown.BreakdownResultCallbackAdapter;
import ui.breakdown.BreakdownViewClickListener;
import ui.breakdown.PieGraphListenerAdapter;
import ui.breakdown.PieSliceIdMatcher;
import ui.breakdown.SimpleItemIdMatcher;

/**
 * The breakdown tab of the analysis screen: a ring chart of the sets, reps, workouts or volume
 * per category, or per exercise of one category, over the range chosen in the breakdown
 * settings, with the range's totals below it.
 */
public class BreakdownController extends Fragment implements BreakdownMenuController.CategoryListener {

    /** Range ids of the settings dialog (0 seven days ... 4 one year) as calendar offsets. */
    private static final int[][] RANGES = {
            {Calendar.DAY_OF_MONTH, -7}, {Calendar.DAY_OF_MONTH, -30}, {Calendar.MONTH, -3},
            {Calendar.MONTH, -6}, {Calendar.YEAR, -1}};
    /**
     * Indexed by the same range id as RANGES, so both arrays must keep the same length and order.
     */
    private static final int[] RANGE_LABELS = {
            R.string.breakdown_range_seven_days, R.string.breakdown_range_thirty_days,
            R.string.breakdown_range_three_months, R.string.breakdown_range_six_months,
            R.string.breakdown_range_one_year};

    private TextView titleView;
    private TextView categoryButton;
    private PieGraphView pieGraphView;
    private TextView emptyView;
    private TextView totalsView;

    private BreakdownMenuController menuController;
    private BreakdownLoader loader;
    /** Held here because the loader keeps its callback only weakly. */
    private final BreakdownResultCallbackAdapter resultCallback = new BreakdownResultCallbackAdapter(this);
    private Category category;
    /**
     * The category id of the selected slice, or -1 when no slice is selected; it survives reloads,
     * unlike the slice objects.
     */
    private long selectedSliceId = -1;

    /**
     * Registered only between onResume and onPause, so a settings change made while paused is not
     * received here; the load() in onResume picks it up instead.
     */
    private final Object settingsSubscriber = new Object() {
        @Subscribe
        public void onSettingsUpdated(AnalysisBreakdownSettingsUpdatedEvent event) {
            load();
        }
    };

    public static Fragment newInstance() {
        return new BreakdownController();
    }

    /**
     * The breakdown types: ids 0 to 3 per category, 4 to 7 per exercise of one category, in the
     * order BreakdownLoader reads them.
     */
    public static List<BreakdownSpinnerItem> createBreakdownItems(Context context) {
        // Both loops use this one name list, so the per-category and per-exercise variants of a
        // measure share a label and differ only by type and id.
        int[] names = {R.string.breakdown_sets, R.string.breakdown_reps, R.string.breakdown_workouts,
                R.string.breakdown_volume};
        List<BreakdownSpinnerItem> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            items.add(new BreakdownSpinnerItem(i, context.getString(names[i]), BreakdownSpinnerItem.Type.CATEGORY));
        }
        for (int i = 0; i < names.length; i++) {
            // Per-exercise ids are offset by the list length: with four names, volume per exercise
            // gets id 4 + 3 = 7.
            items.add(new BreakdownSpinnerItem(names.length + i, context.getString(names[i]),
                    BreakdownSpinnerItem.Type.EXERCISE));
        }
        return items;
    }

    public static boolean isSpinnerItemMatch(int id, BreakdownSpinnerItem item) {
        return item.getId() == id;
    }

    public static boolean isRangeItemMatch(int id, SimpleSpinnerItem item) {
        return item.getId() == id;
    }

    public static boolean isSliceIdMatch(long id, PieGraphView.PieSlice slice) {
        // Only Long data can match; null or any other data never matches, and the unboxed value is
        // compared numerically, not by reference.
        return slice.getData() instanceof Long && (Long) slice.getData() == id;
    }

    public static void handleSettingsClick(BreakdownController fragment, View view) {
        FragmentUtils.showDialogFragment(fragment.getChildFragmentManager(),
                ui.breakdown.BreakdownSettingsDialogFragment.newInstance(), "breakdown_settings");
    }

    public static void handleSliceSelected(BreakdownController fragment, PieGraphView view, PieGraphView.PieSlice slice) {
        // A null slice, or a slice whose data is not a Long, resets the selection to -1; the id is
        // only recorded here and nothing is reloaded.
        fragment.selectedSliceId = slice != null && slice.getData() instanceof Long ? (Long) slice.getData() : -1;
    }

    public static void handleBreakdownResult(BreakdownController fragment, BreakdownResult result) {
        // A result can arrive when the fragment has no view, for example after onDestroyView, and
        // is then dropped rather than written into detached views.
        if (fragment.getView() == null) {
            return;
        }
        fragment.showResult(result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysis_breakdown, container, false);
        titleView = view.findViewById(R.id.breakdown_title);
        categoryButton = view.findViewById(R.id.breakdown_category);
        pieGraphView = view.findViewById(R.id.breakdown_pie_graph);
        emptyView = view.findViewById(R.id.breakdown_empty);
        totalsView = view.findViewById(R.id.breakdown_totals);

        // The controller receives this fragment as its CategoryListener, so a category picked in
        // its menu comes back through onCategorySelected and reloads.
        menuController = new BreakdownMenuController(requireContext(), this);
        categoryButton.setOnClickListener(new BreakdownViewClickListener(menuController));
        view.findViewById(R.id.breakdown_settings).setOnClickListener(new BreakdownClickListener(this));
        pieGraphView.setOnSliceSelectedListener(new PieGraphListenerAdapter(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(settingsSubscriber);
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        InstanceHolder.getInstance().unregister(settingsSubscriber);
        // Cancels an unfinished load when the fragment leaves the foreground; onResume starts a
        // fresh one.
        TaskUtils.cancel(loader);
    }

    @Override
    public void onCategorySelected(Category category) {
        this.category = category;
        load();
    }

    private BreakdownSpinnerItem getBreakdownItem() {
        List<BreakdownSpinnerItem> items = createBreakdownItems(requireContext());
        // When no item carries the stored id, indexOfMatch returns a negative index and item 0,
        // sets per category, is used instead.
        int index = CollectionUtils.indexOfMatch(items, new BreakdownItemIdMatcher(AppSettings.getAnalysisBreakdownType(0)));
        return items.get(index > -1 ? index : 0);
    }

    private int getRangeId() {
        int rangeId = AppSettings.getAnalysisTimePeriod(0);
        // A stored id outside 0 to 4, for example 7, falls back to 0, the seven-day range, so
        // RANGES and RANGE_LABELS are never indexed out of bounds.
        return rangeId >= 0 && rangeId < RANGES.length ? rangeId : 0;
    }

    private void load() {
        BreakdownSpinnerItem item = getBreakdownItem();
        boolean perExercise = item.getType() == BreakdownSpinnerItem.Type.EXERCISE;
        List<Category> categories = new CategoryDao(requireContext()).getAll();
        // The menu is given the categories read on each load, so categories added or removed
        // elsewhere appear after the next reload.
        menuController.setCategories(categories);
        // For a per-exercise type the held category is kept only if a category with the same id is
        // still listed; otherwise the first category is taken. With no categories, the null checks
        // below leave the button label empty and pass id 0.
        if (perExercise && (category == null || CollectionUtils.indexOfMatch(categories, c -> c.getId() == category.getId()) < 0)) {
            category = CollectionUtils.firstOrNull(categories);
        }
        categoryButton.setVisibility(perExercise ? View.VISIBLE : View.GONE);
        categoryButton.setText(category != null ? category.getName() : "");

        int rangeId = getRangeId();
        Calendar end = Calendar.getInstance();
        // Start is the current time moved by the range's field and amount; range id 2, for
        // example, passes Calendar.MONTH and -3, while end stays at the current time.
        Calendar start = DateUtils.offsetCalendar(Calendar.getInstance(), RANGES[rangeId][0], RANGES[rangeId][1]);
        titleView.setText(getString(R.string.breakdown_title_format, item.getName(), getString(RANGE_LABELS[rangeId])));

        // The loader gets the category id only for per-exercise types; per-category types and a
        // missing category both pass 0.
        long itemId = perExercise && category != null ? category.getId() : 0;
        // Any load still running is cancelled before its replacement is created, since the field
        // holds only the newest loader.
        TaskUtils.cancel(loader);
        loader = new BreakdownLoader(requireContext(), item, start, end, itemId, resultCallback);
        loader.execute();
    }

    private void showResult(BreakdownResult result) {
        List<PieGraphView.PieSlice> slices = new ArrayList<>();
        for (BreakdownItem breakdownItem : result.breakdownItems) {
            slices.add(new PieGraphView.PieSlice(breakdownItem.getCategoryName(), breakdownItem.getCategoryColour(),
                    (float) breakdownItem.getValue(), breakdownItem.getCategoryId()));
        }
        // The previously selected category id is looked up among the new slices, whose fourth
        // constructor argument is the category id, so the selection carries over when that
        // category is still present.
        PieGraphView.PieSlice selected = CollectionUtils.findFirst(slices, new PieSliceIdMatcher(selectedSliceId));
        pieGraphView.updateSlices(slices, selected);
        emptyView.setVisibility(slices.isEmpty() ? View.VISIBLE : View.GONE);

        WeightUnit weightUnit = WeightConverter.getDefaultWeightUnit();
        // When the result has no common distance unit, the distance total is shown in metres.
        DistanceUnit distanceUnit = result.commonDistanceUnit != null ? result.commonDistanceUnit : DistanceUnit.METRES;
        // Volume is kept in kilograms and converted to the default weight unit with one decimal;
        // distance is kept in metres and shown with two. Locale.getDefault sets the decimal
        // separator, so 1234.56 prints as "1234.6" in an English locale.
        String volume = String.format(Locale.getDefault(), "%.1f %s",
                WeightConverter.fromKilograms(result.totalVolumeMetric, weightUnit), weightUnit.shortString(requireContext()));
        String distance = String.format(Locale.getDefault(), "%.2f %s",
                DistanceUnit.getDistanceFromMetres(result.totalDistanceMetres, distanceUnit), distanceUnit.shortString());
        // The format arguments go in a fixed order (workouts, sets, reps, volume, distance, set
        // duration, workout duration), which breakdown_totals_format must follow.
        totalsView.setText(getString(R.string.breakdown_totals_format, result.totalWorkouts, result.totalSets,
                result.totalReps, volume, distance, DateUtils.formatDuration(result.totalDurationSeconds),
                DateUtils.formatDuration(result.totalWorkoutDurationSeconds)));
    }
}
