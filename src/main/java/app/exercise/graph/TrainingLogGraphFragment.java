/*
 * Graphs one or more exercises' training logs over a date range and shows the tapped log as
 * formatted text under the graph. TrainingLogGraphBuilder packs the options into a Bundle, and
 * onCreate reads them back, restores the exercise list and settles on a graph id. fetchSeries
 * loads logs through TrainingLogDao for that id and wraps them in series, createPoints turns each
 * log into a (date in epoch millis, value) point, and bindSelectedItem formats a selected log.
 * Graph ids 10 and 11 instead group logs by rep count and keep the per-exercise groups in fields,
 * so onRefresh can open a rep-count chooser whose choice re-renders the graph. The units chosen in
 * fetchSeries are shared by the point builders and the text methods, and lazy loading postpones
 * the first load until setUserVisibleHint reports the fragment visible.
 */
package app.exercise.graph;

import com.squareup.otto.Subscribe;

import com.github.talderia.galtavo.R;
import app.db.TrainingLogDao;
import app.exercise.WorkoutDetailDialog;
import app.ui.GraphFragment;
import chart.line.DataPoint;
import chart.line.DataSeries;
import chart.line.SeriesStyle;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.Pace;
import com.github.talderia.galtavo.model.SimpleSpinnerItem;
import com.github.talderia.galtavo.model.Speed;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.model.WorkoutDetailButtonMode;
import com.github.talderia.galtavo.model.event.ExerciseInfoUpdatedEvent;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.SpannableBuilder;
import com.github.talderia.galtavo.util.ConfirmCallback;
import com.github.talderia.galtavo.util.ViewUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.MathUtils;
import com.github.talderia.galtavo.util.Preconditions;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.SetUtils;
import com.github.talderia.galtavo.util.SnapshotCapture;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.StringUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.InstanceHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The graph ids 0 to 13 form one numbering that buildGraphTypes, loadLogs, createPoints and
 * bindSelectedItem all switch on, so adding a graph type means adding the same id to all four.
 */
public class TrainingLogGraphFragment extends GraphFragment<TrainingLog> {

	/**
	 * Read from the "lazy_load" argument; when true, loadData does nothing until
	 * setUserVisibleHint has reported the fragment visible once.
	 */
	private boolean lazyLoad = false;

	/**
	 * Set once on the first visible report of a lazy fragment and not cleared anywhere in this
	 * class, so it both unblocks loadData and stops OnExerciseInfoUpdatedEvent from switching the
	 * graph after data was requested.
	 */
	private boolean dataRequested = false;
	/**
	 * Last value passed to setUserVisibleHint, recorded whether or not the fragment loads lazily.
	 */
	private boolean userVisible = false;
	/**
	 * Read from the "show_options" argument; when true createContentView hides the header layout.
	 */
	private boolean showOptions = false;

	/**
	 * Filled once in onCreate; the first entry alone decides the units and the list of graph
	 * types, and a size above one switches labels, colours and titles to a per-exercise form.
	 */
	protected final ArrayList<Exercise> exercises = new ArrayList<>();
	/** Distance unit applied to the graph */
	private DistanceUnit distanceUnit;
	/** Weight unit applied to the graph */
	private WeightUnit weightUnit;
	/** The series currently shown on the graph */
	private List<GraphSeriesInput<TrainingLog>> graphSeries;
	/**
	 * Per-exercise rep-count series built for graph 10, kept so onRefresh can offer the rep counts
	 * without querying again.
	 */
	private List<ExerciseLogs> repExercises;
	/**
	 * Per-exercise personal-record series built for graph 11, kept for the same chooser dialog as
	 * repExercises.
	 */
	private List<ExerciseLogs> personalRecordExercises;
	/**
	 * Optional rep counts from the builder; with a single exercise, buildSeriesForSelection shows
	 * only the series with these tags if at least one matches.
	 */
	private int[] repCounts;
	/**
	 * Selector row inflated once by createSelectorView and returned for every position.
	 */
	private View view;
	/**
	 * Text view inside the selector row that every show... method writes into; it is only assigned
	 * when createSelectorView inflates the row.
	 */
	private TextView valueView;

	/**
	 * Collects the fragment's options and writes them under the same Bundle keys that onCreate
	 * reads; by default there is no lazy load, the graph id is -1 so that chooseDefaultGraph picks
	 * one, and the period is one month.
	 */
	public static class TrainingLogGraphBuilder {
		private final ArrayList<Exercise> exercises;
		private boolean lazyLoad = false;
		private boolean showOptions = false;
		private int graphTypeId = -1;
		private TimePeriod timePeriod = TimePeriod.ONE_MONTH;
		private int[] repCounts;
		
		public TrainingLogGraphBuilder(Exercise... exercises) {
			// The varargs are copied into an ArrayList because putParcelableArrayList takes an
			// ArrayList.
			this.exercises = new ArrayList<>(Arrays.asList(exercises));
		}

		public TrainingLogGraphFragment build() {
			TrainingLogGraphFragment fragment = new TrainingLogGraphFragment();
			// Passing the options as arguments lets the fragment read them again in onCreate after
			// the system recreates it.
			fragment.setArguments(toBundle());
			return fragment;
		}

		public Bundle toBundle() {
			Bundle args = new Bundle();
			args.putParcelableArrayList("exercises", exercises);
			args.putBoolean("lazy_load", lazyLoad);
			args.putBoolean("show_options", showOptions);
			args.putInt("graph_type_id", graphTypeId);
			args.putSerializable("time_period", timePeriod);
			// Stays null when setRepCounts was never called; buildSeriesForSelection treats null
			// as no filter.
			args.putIntArray("rep_counts", repCounts);
			return args;
		}

		public TrainingLogGraphBuilder setGraphTypeId(int graphTypeId) {
			this.graphTypeId = graphTypeId;
			return this;
		}

		public TrainingLogGraphBuilder setLazyLoad(boolean lazyLoad) {
			this.lazyLoad = lazyLoad;
			return this;
		}

		public TrainingLogGraphBuilder setRepCounts(int... repCounts) {
			this.repCounts = repCounts;
			return this;
		}
		
		public TrainingLogGraphBuilder setTimePeriod(TimePeriod timePeriod) {
			this.timePeriod = timePeriod;
			return this;
		}
	}

	/**
	 * Order matters here: arguments are read first, then the exercises are restored, and only then
	 * can chooseDefaultGraph check graphTypeId against the first exercise's type.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read arguments received from builder
		Bundle args = getArguments();
		if (args != null) {
			lazyLoad = args.getBoolean("lazy_load");
			timePeriod = (TimePeriod) args.getSerializable("time_period");
			graphTypeId = args.getInt("graph_type_id");
			repCounts = args.getIntArray("rep_counts");
			showOptions = args.getBoolean("show_options");
			// Non-lazy fragments load on create; lazy ones wait for the visibility path through
			// setUserVisibleHint.
			setLoadOnCreate(!lazyLoad);
		}
		// Saved state wins because onSaveInstanceState writes the current list, including notes
		// and defaults changed by events; otherwise the builder's list is used, so only one source
		// fills the list per creation.
		if (savedInstanceState != null) {
			restoreExercises(savedInstanceState);
		} else {
			restoreExercises(args);
		}

		// Must run after restoreExercises, because with no exercises it leaves graphTypeId as read
		// from the arguments.
		chooseDefaultGraph();
	}

	@Override
	protected String getItemLabel(int position, TrainingLog log) {
		// The label always starts with the log's date; only when several exercises are graphed is
		// " - " and the name of the exercise whose id matches the log appended, and nothing is
		// appended when no id matches.
		String label = DateUtils.formatCalendar(DateUtils.parseIsoDate(log.getDate()), "MMMM d yyyy");
		if (exercises.size() > 1) {
			for (Exercise exercise : exercises) {
				if (exercise.getId() == log.getExerciseId()) {
					label += " - " + exercise.getName();
					break;
				}
			}
		}
		return label;
	}

	@Override
	protected void bindSelectedItem(int position, TrainingLog log) {
		// The cases use the graph type ids from buildGraphTypes; an id with no case leaves
		// valueView unchanged, and ids 1, 10 and 11 run identical formatting through three
		// methods.
		switch (position) {
			case 0: // One Rep Max (est.)
				showEstimatedOneRepMax(log);
				break;
			case 1:
				showRecordWeightText(log);
				break;
			case 2:
				showWeightAndSetsText(log);
				break;
			case 3:
				showRepsAndSetsText(log);
				break;
			case 4:
				showNoUnitLog(log);
				break;
			case 5:
				showDistanceText(log);
				break;
			case 6:
				showBareLog(log);
				break;
			case 7: // Speed
				showSpeedText(log);
				break;
			case 8:
				showDistanceAndSetsText(log);
				break;
			case 9:
				showDurationText(log);
				break;
			case 10:
				showMetricWeightText(log);
				break;
			case 11:
				showPersonalRecordText(log);
				break;
			case 12: // Pace
				showPaceText(log);
				break;
			case 13: // Volume
				showVolumeText(log);
				break;
		}
	}

	/**
	 * Show the weight with the set count
	 */
	private void showWeightAndSetsText(TrainingLog log) {
		// Output has the form value and weight unit, two spaces, then the set count with its label
		// in parentheses; the weight is converted to the graph's weightUnit before formatting.
		LogSpanFormatter formatter = new LogSpanFormatter(getActivity());

		SpannableStringBuilder output = new SpanBuilder()
				.appendWithSpans(formatter.formatValue(String.valueOf(log.getWeight(weightUnit)), weightUnit.shortString(requireContext())))
				.appendWithSpans("  (")
				.appendWithSpans(formatter.formatValue(String.valueOf(log.getSetCount()), getString(R.string.sets__measurement)))
				.appendWithSpans(")")
				.build();
		valueView.setText(output);
	}

	/**
	 * Show the reps with the set count
	 */
	private void showRepsAndSetsText(TrainingLog log) {
		// Same layout as the weight-and-sets text, but with the rep count as the leading value.
		LogSpanFormatter formatter = new LogSpanFormatter(getActivity());

		SpannableStringBuilder output = new SpanBuilder()
				.appendWithSpans(formatter.formatValue(String.valueOf(log.getReps()), getString(R.string.reps)))
				.appendWithSpans("  (")
				.appendWithSpans(formatter.formatValue(String.valueOf(log.getSetCount()), getString(R.string.sets__measurement)))
				.appendWithSpans(")")
				.build();
		valueView.setText(output);
	}

	/**
	 * Show the log with its distance in the graph's distance unit
	 */
	private void showDistanceText(TrainingLog log) {
		LogSpanFormatter formatter = new LogSpanFormatter(getActivity());
		// With a distance unit set, LogSpanFormatter.formatDistance shows the converted value
		// first and the log's own value in parentheses whenever the two units differ.
		formatter.setDistanceUnit(distanceUnit);
		Spannable log1 = formatter.formatLog(log);
		valueView.setText(log1);
	}

	/**
	 * Show the distance with the set count
	 */
	private void showDistanceAndSetsText(TrainingLog log) {
		LogSpanFormatter formatter = new LogSpanFormatter(getActivity());

		// The log's distance is converted to metres from its own unit, then to the graph unit,
		// then rounded to two decimals; buildDistancePoints plots the same conversion without the
		// rounding.
		double distance = MathUtils.roundToTwoDecimals(DistanceUnit.getDistanceFromMetres(DistanceUnit.getDistanceInMetres(log.getDistanceRounded(), log.getDistanceUnit()), distanceUnit));
		SpannableStringBuilder output = new SpanBuilder()
				.appendWithSpans(formatter.formatValue(String.valueOf(distance), distanceUnit.shortString()))
				.appendWithSpans("  (")
				.appendWithSpans(formatter.formatValue(String.valueOf(log.getSetCount()), getString(R.string.sets__measurement)))
				.appendWithSpans(")")
				.build();
		valueView.setText(output);
	}

	/**
	 * Show the duration with the set count
	 */
	private void showDurationText(TrainingLog log) {
		LogSpanFormatter formatter = new LogSpanFormatter(getActivity());

		// The duration is bolded directly rather than through formatValue, so it carries no unit
		// label.
		SpannableStringBuilder output = new SpanBuilder()
				.appendWithSpans(DateUtils.formatDuration(log.getDurationSeconds()), new StyleSpan(Typeface.BOLD))
				.appendWithSpans("  (")
				.appendWithSpans(formatter.formatValue(String.valueOf(log.getSetCount()), getString(R.string.sets__measurement)))
				.appendWithSpans(")")
				.build();
		valueView.setText(output);
	}

	private void showSpeedText(TrainingLog log) {
		// speedOf picks miles or kilometres per hour from the graph's distance unit, not from the
		// log's own unit.
		Speed speed = speedOf(log);
		String amount = String.valueOf(speed.getSpeedPerHour());
		// The unit label follows the unit the Speed object reports, so text and value cannot
		// disagree.
		String unit = speed.getSpeedUnit() == Speed.SpeedUnit.MILES_PER_HOUR ? getString(R.string.abbrev_speed__miles_per_hour) : getString(R.string.abbrev_speed__kilometres_per_hour);
		LogSpanFormatter formatter = new LogSpanFormatter(getActivity());
		SpannableStringBuilder output = new SpanBuilder()
				.appendWithSpans(formatter.formatValue(amount, unit))
				.appendWithSpans("  (")
				.appendWithSpans(formatter.formatLog(log))
				.appendWithSpans(")")
				.build();
		valueView.setText(output);
	}

	private void showPaceText(TrainingLog log) {
		Pace pace = paceOf(log);
		LogSpanFormatter formatter = new LogSpanFormatter(getActivity());
		// Pace is shown as a formatted duration of pace seconds, with the unit label chosen per
		// mile or per kilometre from the Pace object.
		String amount = DateUtils.formatDuration(pace.getPaceSeconds());
		String unit = pace.getPaceUnit() == Pace.PaceUnit.MINUTES_PER_MILE ? getString(R.string.abbrev_minutes_per_mile) : getString(R.string.abbrev_minutes_per_kilometre);
		SpannableStringBuilder output = new SpanBuilder()
				.appendWithSpans(formatter.formatValue(amount, unit))
				.appendWithSpans("  (")
				.appendWithSpans(formatter.formatLog(log))
				.appendWithSpans(")")
				.build();
		valueView.setText(output);
	}

	private void showVolumeText(TrainingLog log) {
		// The formatter gets the graph weight unit too, so the bracketed log shows its weight
		// converted the same way as the volume.
		LogSpanFormatter formatter = new LogSpanFormatter(getActivity()).setWeightUnit(weightUnit);
		SpannableStringBuilder output = new SpanBuilder()
				.appendWithSpans(formatter.formatValue(String.valueOf(log.getVolume(weightUnit)), weightUnit.shortString(requireContext())))
				.appendWithSpans("  (")
				.appendWithSpans(formatter.formatLog(log))
				.appendWithSpans(")")
				.build();
		valueView.setText(output);
	}

	private void showEstimatedOneRepMax(TrainingLog log) {
		LogSpanFormatter formatter = new LogSpanFormatter(getActivity()).setWeightUnit(weightUnit);
		Spannable logSpan = formatter.formatLog(log);
		// The text uses the rounded estimate, while buildOneRepMaxPoints plots the value of
		// getOneRepMax for the same unit.
		double oneRepMax = log.getEstimatedOneRepMaxRounded(weightUnit);
		SpannableStringBuilder output = new SpanBuilder()
				.appendWithSpans(formatter.formatValue(String.valueOf(oneRepMax), weightUnit.shortString(requireContext())))
				.appendWithSpans("  (")
				.appendWithSpans(logSpan)
				.appendWithSpans(")")
				.build();
		valueView.setText(output);
	}

	/**
	 * Show the individual set as is
	 */
	private void showBareLog(TrainingLog log) {
		// No units are set on this formatter, so the log appears in the units it was recorded in.
		LogSpanFormatter trainingLogFormatter = new LogSpanFormatter(getActivity());
		Spannable log1 = trainingLogFormatter.formatLog(log);
		valueView.setText(log1);
	}

	private void showNoUnitLog(TrainingLog log) {
		// Same output as showBareLog: the log in its recorded units.
		LogSpanFormatter trainingLogFormatter = new LogSpanFormatter(getActivity());
		Spannable log1 = trainingLogFormatter.formatLog(log);
		valueView.setText(log1);
	}

	private void showRecordWeightText(TrainingLog log) {
		// The weight is converted only when the log was recorded in a unit other than the graph's;
		// see LogSpanFormatter.formatWeightLog.
		Spannable output = new LogSpanFormatter(getActivity()).setWeightUnit(weightUnit).formatLog(log);
		valueView.setText(output);
	}

	private void showPersonalRecordText(TrainingLog log) {
		// Same formatting as showRecordWeightText, applied to the personal-record graph.
		Spannable output = new LogSpanFormatter(getActivity()).setWeightUnit(weightUnit).formatLog(log);
		valueView.setText(output);
	}

	private void showMetricWeightText(TrainingLog log) {
		// Same formatting as showRecordWeightText, applied to the weight-and-reps graph.
		Spannable output = new LogSpanFormatter(getActivity()).setWeightUnit(weightUnit).formatLog(log);
		valueView.setText(output);
	}

	@Override
	protected View createSelectorView(ViewGroup container, int position) {
		// The container is only used for layout parameters on the first inflate; later calls
		// return the cached row whatever the position.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.row_best_series, container, false);
			valueView = ViewUtils.findById(view, R.id.text_value);
		}
		return view;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.createContentView(inflater, container, savedInstanceState);

		// Rep-based graphs show image4 from the start; setGraphType toggles it again whenever the
		// graph changes.
		if (graphTypeId == 10 || graphTypeId == 11) {
			getBinding().image4.setVisibility(View.VISIBLE);
		}

		// The header is hidden when show_options was passed as true.
		if (showOptions) {
			getBinding().headerLayout.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	protected Set<String> getCheckedIds() {
		// The checked ids are always the single id "training_log".
		return SetUtils.asSet(new String[]{"training_log"});
	}

	@Override
	protected void loadData() {
		// A lazy fragment loads nothing until setUserVisibleHint has reported it visible.
		if (lazyLoad && !dataRequested) {
			// Non-lazy fragments always pass through to the base load.
			return;
		}
		super.loadData();
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);

		// Stored first so isUserVisible reflects every report, even for fragments that skip the
		// lazy logic below.
		userVisible = visible;

		if (!lazyLoad) {
			return;
		}

		// Only the first visible report starts a load; later visibility changes do not reload,
		// because dataRequested stays true.
		if (visible && !dataRequested) {
			// Must be set before loadData, otherwise the guard in loadData would return without
			// loading.
			dataRequested = true;
			loadData();
		}
	}

	@Override
	protected List<GraphSeriesInput<TrainingLog>> fetchSeries(Context context, int graphId, Calendar fromDate, Calendar toDate) {
		// With no exercises there is nothing to query, so the result is null.
		if (exercises.isEmpty()) {
			return null;
		}

		// Units come from the first exercise only, so every exercise in a comparison is plotted in
		// those units.
		Exercise firstExercise = exercises.get(0);
		// The distance unit is whichever one the DAO reports as most used for this exercise in the
		// range, with METRES passed as the fallback; when the type has no distance field,
		// distanceUnit keeps its earlier value, which may be null.
		if (firstExercise.getExerciseType().has(ExerciseField.DISTANCE)) {
			distanceUnit = new TrainingLogDao(context)
					.mostUsedDistanceUnit(firstExercise.getId(), fromDate, toDate, DistanceUnit.METRES);
		}
		if (firstExercise.getExerciseType().has(ExerciseField.WEIGHT)) {
			weightUnit = firstExercise.getWeightUnit();
		}

		// Rep-based graphs keep the grouped data in fields for the onRefresh dialog and then
		// reduce it to the series to draw; every other graph gets one series per exercise.
		if (graphId == 10) {
			repExercises = buildRepExerciseData(fromDate, toDate);
			graphSeries = buildSeriesForSelection(repExercises);
		} else if (graphId == 11) {
			personalRecordExercises = buildExerciseSeries(fromDate, toDate);
			graphSeries = buildSeriesForSelection(personalRecordExercises);
		} else {
			graphSeries = buildSeriesPerExercise(graphId, fromDate, toDate);
		}
		// Kept in graphSeries so showRepCountDialog can mark the currently drawn rep counts as
		// selected.
		return graphSeries;
	}

	private List<GraphSeriesInput<TrainingLog>> buildSeriesPerExercise(int graphId, Calendar fromDate, Calendar toDate) {

		// Series follow the order of exercises, so the index used for colours matches the colour
		// of the exercise's title in createTitleList.
		List<GraphSeriesInput<TrainingLog>> seriesList = new ArrayList<>();

		for (int i = 0; i < exercises.size(); i++) {
			Exercise exercise = exercises.get(i);
			List<TrainingLog> logs = loadLogs(graphId, fromDate, toDate, exercise);
			// A single exercise uses the base graph style; with several, each exercise takes its
			// colour by position.
			SeriesStyle seriesStyle = exercises.size() > 1 ? createSeriesStyle(i) : createGraphStyle();
			seriesList.add(new GraphSeriesInput<>(exercise.getName(), logs, seriesStyle));
		}

		return seriesList;
	}

	@Override
	protected void setGraphType(int graphId) {
		super.setGraphType(graphId);

		// image4 is shown only for graph ids 10 and 11.
		if (isRepBasedGraph(graphId)) {
			getBinding().image4.setVisibility(View.VISIBLE);
		} else {
			getBinding().image4.setVisibility(View.GONE);
		}

		// Each rep-based graph shows its info dialog until the user presses OK; the flag is stored
		// only in the confirm callback, and the dialog cannot be cancelled, so closing it always
		// sets the flag.
		if (graphId == 10 && !AppSettings.isWeightAndRepsGraphInfoShown()) {
			showInfoDialog(Html.fromHtml(getString(R.string.graph_info_weight_and_reps)),
					() -> AppSettings.setWeightAndRepsGraphInfoShown(true));
		}
		if (graphId == 11 && !AppSettings.isRepMaxesGraphInfoShown()) {
			showInfoDialog(Html.fromHtml(getString(R.string.graph_info_rep_maxes)),
					() -> AppSettings.setRepMaxesGraphInfoShown(true));
		}
	}

	@Override
	protected List<SimpleSpinnerItem> getSpinnerItems() {
		// With no exercises the spinner gets one placeholder item with id -1.
		if (exercises.isEmpty()) {
			List<SimpleSpinnerItem> spinnerItems = new ArrayList<>();
			spinnerItems.add(new SimpleSpinnerItem(-1, getString(R.string.no_compatible_graphs)));
			return spinnerItems;
		}
		// Items follow buildGraphTypes order filtered by the first exercise's type, so the spinner
		// order is not numeric id order.
		Exercise firstExercise = exercises.get(0);
		return CollectionUtils.map(
				graphTypesFor(getActivity(), firstExercise.getExerciseType()),
				graphType -> new SimpleSpinnerItem(graphType.getGraphTypeId(), graphType.getGraphTypeName()));
	}

	@Override
	protected List<DataPoint> createPoints(int position, List<TrainingLog> logs) {
		List<DataPoint> points;
		// Each log becomes one point at its date; ids sharing a case plot the same value: 1, 2, 10
		// and 11 plot weight, 3 and 4 reps, 5 and 8 distance, 6 and 9 duration; an unknown id
		// yields an empty list.
		switch (position) {
			case 0: // One Rep Max (est.)
				points = buildOneRepMaxPoints(logs);
				break;
			case 1:
			case 2:
			case 10:
			case 11:
				points = buildWeightPoints(logs);
				break;
			case 3:
			case 4:
				points = buildRepPoints(logs);
				break;
			case 5:
			case 8:
				points = buildDistancePoints(logs);
				break;
			case 6:
			case 9:
				points = buildDurationPoints(logs);
				break;
			case 7: // Speed
				points = buildSpeedPoints(logs);
				break;
			case 12: // Pace
				points = buildPacePoints(logs);
				break;
			case 13: // Volume
				points = buildVolumePoints(logs);
				break;
			default:
				points = new ArrayList<>();
		}
		return points;
	}

	private List<DataPoint> buildRepPoints(List<TrainingLog> logs) {
		List<DataPoint> series = new ArrayList<>();
		for (TrainingLog log : logs) {
			double x = toEpochMillis(log.getDate());
			// Reps are plotted as recorded, with no unit conversion.
			double y = log.getReps();
			series.add(new DataPoint(x, y));
		}
		return series;
	}

	private List<DataPoint> buildWeightPoints(List<TrainingLog> logs) {
		List<DataPoint> series = new ArrayList<>();
		for (TrainingLog log : logs) {
			double x = toEpochMillis(log.getDate());
			// Weight is converted to the graph's weightUnit, so logs recorded in different units
			// share one axis.
			double y = log.getWeight(weightUnit);
			series.add(new DataPoint(x, y));
		}
		return series;
	}

	private List<DataPoint> buildDistancePoints(List<TrainingLog> logs) {
		List<DataPoint> series = new ArrayList<>();
		for (TrainingLog log : logs) {
			double x = toEpochMillis(log.getDate());
			// The distance goes through metres to reach the graph unit; unlike the text, the
			// plotted value is not rounded.
			double distance = DistanceUnit.getDistanceInMetres(log.getDistanceRounded(), log.getDistanceUnit());
			double y = DistanceUnit.getDistanceFromMetres(distance, distanceUnit);
			series.add(new DataPoint(x, y));
		}
		return series;
	}

	private List<DataPoint> buildDurationPoints(List<TrainingLog> logs) {
		List<DataPoint> series = new ArrayList<>();
		for (TrainingLog log : logs) {
			double x = toEpochMillis(log.getDate());
			// Seconds are plotted as minutes, so 90 seconds becomes 1.5.
			double y = log.getDurationSeconds() / 60D;
			series.add(new DataPoint(x, y));
		}
		return series;
	}

	private List<DataPoint> buildSpeedPoints(List<TrainingLog> logs) {
		List<DataPoint> series = new ArrayList<>();
		for (TrainingLog log : logs) {
			// Speed is in miles or kilometres per hour, as chosen by getGraphSpeedUnit.
			double speed = speedOf(log).getSpeedPerHour();
			double x = toEpochMillis(log.getDate());
			series.add(new DataPoint(x, speed));
		}
		return series;
	}

	private List<DataPoint> buildPacePoints(List<TrainingLog> logs) {
		List<DataPoint> series = new ArrayList<>();
		for (TrainingLog log : logs) {
			// Pace is plotted in minutes taken from the Pace object, while the text shows it as a
			// formatted duration.
			double pace = paceOf(log).getPaceMinutes();
			double x = toEpochMillis(log.getDate());
			series.add(new DataPoint(x, pace));
		}
		return series;
	}

	private List<DataPoint> buildVolumePoints(List<TrainingLog> logs) {
		List<DataPoint> series = new ArrayList<>();
		for (TrainingLog log : logs) {
			double x = toEpochMillis(log.getDate());
			// Volume is plotted in the graph's weightUnit.
			double y = log.getVolume(weightUnit);
			series.add(new DataPoint(x, y));
		}
		return series;
	}

	private List<DataPoint> buildOneRepMaxPoints(List<TrainingLog> logs) {
		List<DataPoint> series = new ArrayList<>();
		for (TrainingLog log : logs) {
			double x = toEpochMillis(log.getDate());
			// Plots the unrounded getOneRepMax value; only the text uses the rounded estimate.
			double y = log.getOneRepMax(weightUnit);
			series.add(new DataPoint(x, y));
		}
		return series;
	}

	@Override protected void onRefresh() {
		// Only the rep-based graphs react to a refresh; they open the rep-count chooser on data
		// kept from the last fetchSeries.
		if (graphTypeId == 10) {
			showRepCountDialog(ExerciseChoiceDialogBuilder.ChoiceDisplayType.REPS, repExercises);
		} else if (graphTypeId == 11) {
			showRepCountDialog(ExerciseChoiceDialogBuilder.ChoiceDisplayType.PERSONAL_RECORDS, personalRecordExercises);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering on pause means update events are received only while the fragment is
		// resumed.
		InstanceHolder.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration lets the @Subscribe method below receive ExerciseInfoUpdatedEvent.
		InstanceHolder.getInstance().register(this);
	}

	@Subscribe
	public void OnExerciseInfoUpdatedEvent(ExerciseInfoUpdatedEvent event) {
		// Updates apply only to a single-exercise graph, copying the event's notes, weight
		// increment, default graph and rest time into that exercise.
		if (exercises.size() == 1 && event != null) {
			Exercise exercise = exercises.get(0);
			exercise.setNotes(event.getNotes());
			exercise.setWeightIncrement(event.getWeightIncrement());
			exercise.setDefaultGraphId(event.getDefaultGraphId());
			exercise.setDefaultRestTime(event.getDefaultRestTime());

			// Check if this a lazy load graph that hasn't been displayed
			if (lazyLoad && !dataRequested && supportsDefaultGraph(exercise)) {
				// A lazy fragment that has not requested data yet switches to the new default
				// graph, and the spinner is moved to match, so the first load uses it.
				setGraphType(exercise.getDefaultGraphId());
				getBinding().spinner.setSelection(getSelectedSpinnerPosition());
			}
		}
	}

	/**
	 * Show only the series of the selected rep counts
	 */
	public void showSelectedRepCounts(List<ExerciseLogs> exerciseLogs, List<ExerciseChoiceDialogBuilder.ChoiceItem> selectedItems) {
		// An empty or null selection leaves the graph unchanged.
		if (CollectionUtils.isNullOrEmpty(selectedItems)) {
			return;
		}
		// Series are gathered in exercise order and then in series order, keeping every series
		// whose Integer tag matches a selected choice id.
		List<GraphSeriesInput<TrainingLog>> selectedSeries = new ArrayList<>();
		for (ExerciseLogs logs : exerciseLogs) {
			for (GraphSeriesInput<TrainingLog> series : logs.series) {
				Object o = series.getTag();
				if (o instanceof Integer) {
					Integer repCount = (Integer) o;
					if (CollectionUtils.hasMatch(selectedItems, item -> item.getId() == repCount.intValue())) {
						selectedSeries.add(series);
					}
				}
			}
		}
		// Styles are reassigned by position after filtering, so the colours run from the first
		// colour again whatever colours the series had before.
		List<DataSeries> dataSeries = buildGraphSeries(selectedSeries);
		for (int i = 0; i < dataSeries.size(); i++) {
			dataSeries.get(i).setStyle(createSeriesStyle(i));
		}
		renderGraph(dataSeries);
		// Stored so the next dialog opens with these rep counts pre-selected.
		graphSeries = selectedSeries;
	}

	@Override protected View.OnClickListener createItemClickListener(int position, TrainingLog item, final List<TrainingLog> allItems) {
		// Any tap on a list item opens the workout detail for that log.
		return view -> showWorkoutDetail(item, allItems, view);
	}

	private void showWorkoutDetail(TrainingLog item, List<TrainingLog> allItems, View view) {
		showWorkoutDetailDialog(item, allItems);
	}

	private void showWorkoutDetailDialog(TrainingLog item, List<TrainingLog> allItems) {
		// The dialog receives the distinct dates of every item and starts at the tapped item's
		// date, for that item's exercise only.
		WorkoutDetailDialog graphDialog = WorkoutDetailDialog.newInstanceWithExercise(distinctDates(allItems), item.getDate(), WorkoutDetailButtonMode.OK, item.getExerciseId());
		FragmentUtils.showDialogFragment(getParentFragmentManager(), graphDialog, "workout_detail_view_pager_dialog_fragment");
	}

	private ArrayList<String> distinctDates(List<TrainingLog> logs) {
		// A null list gives an empty date list.
		ArrayList<String> dates = new ArrayList<>();
		if (logs != null) {
			String prevDate = null;

			for (TrainingLog log : logs) {
				String date = log.getDate();
				// Only consecutive repeats are dropped, so the list must already be grouped by
				// date: dates A, A, B, A give A, B, A.
				if (!date.equals(prevDate)) {
					dates.add(date);
					prevDate = date;
				}
			}
		}

		return dates;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Restored in onCreate in preference to the arguments, so changes copied in by
		// OnExerciseInfoUpdatedEvent survive recreation.
		outState.putParcelableArrayList("exercises", exercises);
	}

	/**
	 * Restore the exercise list from the provided bundle
	 */
	private void restoreExercises(Bundle savedInstanceState) {
		// A null bundle or a missing key leaves the list as it is; addAll appends, so this must
		// run only once per creation.
		if (savedInstanceState != null) {
			ArrayList<Exercise> restoredExercises = savedInstanceState.getParcelableArrayList("exercises");
			if (restoredExercises != null) {
				exercises.addAll(restoredExercises);
			}
		}
	}

	/**
	 * Choose the most appropriate default graph
	 * <ul>
	 * <li>Keep the requested graph if the exercise type supports it</li>
	 * <li>If only one exercise, its own default graph if supported</li>
	 * <li>Otherwise the first available graph type</li>
	 * </ul>
	 */
	private void chooseDefaultGraph() {
		// With no exercises, graphTypeId keeps the value from the arguments.
		if (exercises.isEmpty()) {
			return;
		}

		Exercise firstExercise = exercises.get(0);
		// The requested graph is kept when it is set and the first exercise's type supports it; -1
		// never matches a real id, so it always falls through.
		if (graphTypeId == -1 || !isGraphTypeAvailable(firstExercise.getExerciseType(), graphTypeId)) {
			List<GraphType> graphTypes = graphTypesFor(getActivity(), firstExercise.getExerciseType());

			// The exercise's own default is used only for a single exercise whose type supports
			// that graph.
			if (exercises.size() == 1 && supportsDefaultGraph(firstExercise)) {
				graphTypeId = firstExercise.getDefaultGraphId();
			} else {
				// Takes the first supported entry in buildGraphTypes order, not the lowest id.
				graphTypeId = graphTypes.get(0).getGraphTypeId();
			}
		}
	}

	@Override
	protected boolean shouldShowLegend(List<DataSeries> seriesList) {
		// The legend is shown only for graph ids 10 and 11, whose series are split per rep count.
		return isRepBasedGraph(graphTypeId);
	}

	private static class ExerciseLogs {
		/**
		 * The exercise this group of series belongs to.
		 */
		private final Exercise exercise;
		/**
		 * One series per rep count, each tagged with its rep count as an Integer.
		 */
		private final List<GraphSeriesInput<TrainingLog>> series;

		public ExerciseLogs(Exercise exercise,
		                    List<GraphSeriesInput<TrainingLog>> series) {
			this.exercise = exercise;
			this.series = series;
		}

		public List<GraphSeriesInput<TrainingLog>> getSeries() {
			return series;
		}
	}

	private static class RepTally {
		/**
		 * The rep count this tally is for.
		 */
		final int key;
		/**
		 * Every series carrying this rep count, across all exercises.
		 */
		final List<GraphSeriesInput<TrainingLog>> logs = new ArrayList<>();
		/**
		 * Number of series with this rep count; buildSeriesFromMap makes at most one series per
		 * rep count per exercise, so this equals the number of exercises that have it.
		 */
		int count;

		public RepTally(int key) {
			this.key = key;
		}
	}

	/**
	 * Build the series of the lowest rep count that all exercises have in common.
	 */
	private List<GraphSeriesInput<TrainingLog>> buildRepCountSeries(List<ExerciseLogs> allExercises) {
		// Tally up all the rep series.
		Map<Integer, RepTally> repCountTally = tallyRepCounts(allExercises);

		// Now we have the tally, find which item has a count of "allExercises"
		TreeSet<Integer> sortedRepCountGraphs = new TreeSet<>();
		// A rep count qualifies only when every exercise has a series for it; the TreeSet keeps
		// the qualifying counts in ascending order.
		for (RepTally tally : repCountTally.values()) {
			if (tally.count == allExercises.size()) {
				sortedRepCountGraphs.add(tally.key);
			}
		}

		List<GraphSeriesInput<TrainingLog>> graphSeries;
		// If anything, pick the first rep count graph
		if (!sortedRepCountGraphs.isEmpty()) {
			// first() is the lowest shared rep count; for example, if exercise A has counts 3, 5,
			// 8 and exercise B has 5, 8, 10, the tallies give 5 and 8 with count 2 and the two
			// 5-rep series are drawn.
			RepTally lowestSharedTally = Preconditions.checkNotNull(repCountTally.get(sortedRepCountGraphs.first()), "repCountTally");

			// Give each exercise's series the style of that exercise
			for (int i = 0; i < exercises.size(); i++) {
				// Each series is coloured by its exercise's position, matching the titles from
				// createTitleList.
				Exercise exercise = exercises.get(i);
				for (GraphSeriesInput<TrainingLog> log : lowestSharedTally.logs) {
					// items.get(0) cannot fail here, because buildSeriesFromMap skips empty lists.
					if (log.items.get(0).getExerciseId() == exercise.getId()) {
						log.style = createSeriesStyle(i);
						break;
					}
				}
			}
			// Returns the tally's own list, so the style changes above are also visible through
			// the stored ExerciseLogs.
			graphSeries = lowestSharedTally.logs;
		} else {
			// With no rep count shared by all exercises, nothing is drawn.
			graphSeries = new ArrayList<>();
		}
		return graphSeries;
	}

	private List<ExerciseChoiceDialogBuilder.ChoiceItem> buildRepCountOptions(List<ExerciseLogs> allExercises) {
		// Tally up all the rep series.
		Map<Integer, RepTally> repCountTally = tallyRepCounts(allExercises);

		// Now we have the tally, find which item has a count of "allExercises"
		List<ExerciseChoiceDialogBuilder.ChoiceItem> options = new ArrayList<>();
		// Uses the same rule as buildRepCountSeries, but the options follow HashMap iteration
		// order rather than ascending rep count.
		for (RepTally tally : repCountTally.values()) {
			if (tally.count == allExercises.size()) {
				// The size is always 0 for multi-exercise options, unlike the single-exercise
				// items from toChoiceItems.
				options.add(new ExerciseChoiceDialogBuilder.ChoiceItem(tally.key, 0));
			}
		}

		return options;
	}

	private Map<Integer, RepTally> tallyRepCounts(List<ExerciseLogs> allExercises) {
		Map<Integer, RepTally> repCountTally = new HashMap<>();

		for (ExerciseLogs exercise : allExercises) {
			for (GraphSeriesInput<TrainingLog> series : exercise.getSeries()) {
				Object o = series.getTag();
				// Series whose tag is not an Integer are left out of every tally.
				if (o instanceof Integer) {
					Integer repCount = (Integer) o;
					RepTally tally = repCountTally.get(repCount);
					if (tally == null) {
						tally = new RepTally(repCount);
						repCountTally.put(repCount, tally);
					}
					// Every matching series raises the count by one and is kept for drawing.
					tally.count++;
					tally.logs.add(series);
				}
			}
		}
		return repCountTally;
	}

	/**
	 * Build one choice item per rep count series, holding the series' size
	 */
	private List<ExerciseChoiceDialogBuilder.ChoiceItem> toChoiceItems(List<GraphSeriesInput<TrainingLog>> seriesList) {
		// Used both for the options of a single exercise and for marking the currently drawn
		// series as selected; series without an Integer tag are skipped.
		List<ExerciseChoiceDialogBuilder.ChoiceItem> items = new ArrayList<>();
		for (GraphSeriesInput<TrainingLog> series : seriesList) {
			Object o = series.getTag();
			if (o instanceof Integer) {
				int repCount = (Integer) o;
				// The size is the number of logs in the series.
				int size = series.items.size();
				items.add(new ExerciseChoiceDialogBuilder.ChoiceItem(repCount, size));
			}
		}
		return items;
	}

	private List<ExerciseChoiceDialogBuilder.ChoiceItem> buildChoiceOptions(List<ExerciseLogs> exerciseLogs) {
		// No exercises give no options.
		int size = exerciseLogs.size();
		if (size == 0) {
			return new ArrayList<>();
		}
		// A single exercise offers each of its own rep-count series, with sizes.
		if (size == 1) {
			return toChoiceItems(exerciseLogs.get(0).getSeries());
		}
		// Several exercises offer only the rep counts they all share.
		return buildRepCountOptions(exerciseLogs);
	}

	private ExerciseChoiceDialogBuilder.OnChoiceSelectedListener createSelectionListener(List<ExerciseLogs> exerciseLogs) {
		// The listener keeps the same exerciseLogs that built the options, so the choice is
		// matched against those series.
		return selectedItems -> showSelectedRepCounts(exerciseLogs, selectedItems);
	}

	private void showRepCountDialog(ExerciseChoiceDialogBuilder.ChoiceDisplayType displayType, List<ExerciseLogs> exerciseLogs) {
		// While a load is running, a toast is shown instead of the dialog.
		if (isLoading()) {
			ToastUtils.show(getActivity(), R.string.graph_rep_counts_loading);
			return;
		}
		// A null or empty list, for example before any rep-based fetch, also gets a toast.
		if (CollectionUtils.isNullOrEmpty(exerciseLogs)) {
			ToastUtils.show(getActivity(), R.string.graph_rep_counts_none);
			return;
		}
		// Both lists are derived from fields set by the last fetchSeries or showSelectedRepCounts.
		List<ExerciseChoiceDialogBuilder.ChoiceItem> options = buildChoiceOptions(exerciseLogs);
		List<ExerciseChoiceDialogBuilder.ChoiceItem> selected = toChoiceItems(graphSeries);
		// When the exercises share no rep count, the toast is shown instead of an empty dialog.
		if (CollectionUtils.isNullOrEmpty(options)) {
			ToastUtils.show(getActivity(), R.string.graph_rep_counts_none);
			return;
		}
		// A single exercise allows up to 10 selected rep counts; several exercises allow only one,
		// since each choice already stands for one series per exercise.
		new ExerciseChoiceDialogBuilder(getActivity(), displayType)
				.setMaxSelection(exerciseLogs.size() == 1 ? 10 : 1)
				.setItems(options, selected)
				.setListener(createSelectionListener(exerciseLogs))
				.buildDialog()
				.show();
	}

	/**
	 * Show an info dialog that runs the callback when confirmed
	 */
	private void showInfoDialog(CharSequence message, ConfirmCallback callback) {
		// The message and the note go into a custom layout, and the dialog is built so that only
		// OK closes it.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_graph_info, null);
		((TextView) ViewUtils.findById(view, R.id.graph_info_message)).setText(message);
		String note = getString(R.string.graph_info_note, String.valueOf(3));
		((TextView) ViewUtils.findById(view, R.id.graph_info_note)).setText(note);
		// Not cancellable, so the callback runs once the user confirms.
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.graph_info_title)
				.setView(view)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, (dialog, which) -> callback.onConfirm())
				.create()
				.show();
	}

	private List<ExerciseLogs> buildRepExerciseData(Calendar fromDate, Calendar toDate) {
		// One ExerciseLogs per exercise, in the order of exercises.
		List<ExerciseLogs> exerciseSeries = new ArrayList<>();
		for (Exercise exercise : exercises) {
			List<GraphSeriesInput<TrainingLog>> seriesList = buildRepSeries(exercise, fromDate, toDate);
			exerciseSeries.add(new ExerciseLogs(exercise, seriesList));
		}
		return exerciseSeries;
	}

	/**
	 * Group the exercise's logs by rep count, one series per rep count
	 */
	private List<GraphSeriesInput<TrainingLog>> buildRepSeries(Exercise exercise, Calendar fromDate, Calendar toDate) {
		// Logs are grouped by their rep count; for example, logs with 5, 3 and 5 reps give a 3
		// group with one log and a 5 group with two.
		List<TrainingLog> logs = loadLogs(graphTypeId, fromDate, toDate, exercise);
		// A HashMap is fine here, since buildSeriesFromMap sorts the keys itself.
		Map<Integer, List<TrainingLog>> repLogs = new HashMap<>();
		for (TrainingLog log : logs) {
			Integer reps = log.getReps();
			List<TrainingLog> logsForReps = repLogs.get(reps);
			if (logsForReps == null) {
				logsForReps = new ArrayList<>();
				repLogs.put(reps, logsForReps);
			}
			logsForReps.add(log);
		}
		// Each label becomes the count, a space and the plural label for that count.
		return buildSeriesFromMap(repLogs, this::formatRepCount);
	}

	private String formatRepCount(Integer repCount) {
		// The count is used only to pick the plural form; the number itself is prefixed by
		// buildSeriesFromMap.
		return getResources().getQuantityString(R.plurals.graph_rep_count_label, repCount.intValue());
	}

	private String getRepMaxLabel(Integer repCount) {
		// The parameter is not used, so every rep count gets the same label after its number.
		return getString(R.string.graph_rep_max_label);
	}

	private List<GraphSeriesInput<TrainingLog>> buildSeriesForSelection(List<ExerciseLogs> exerciseLogs) {
		// With no exercise data the result is empty.
		if (exerciseLogs.size() == 0) {
			return new ArrayList<>();
		} else if (exerciseLogs.size() == 1) {
			// With one exercise, explicit rep counts from the builder take priority, but only when
			// at least one of them exists in the data.
			List<GraphSeriesInput<TrainingLog>> logs = exerciseLogs.get(0).getSeries();

			// If a set of rep counts was provided, return the series that match those rep counts
			if (repCounts != null) {
				// filterSeriesByTypes also restyles the series it keeps.
				List<GraphSeriesInput<TrainingLog>> filteredSeries = filterSeriesByTypes(logs, repCounts);
				if (!filteredSeries.isEmpty()) {
					return filteredSeries;
				}
			}

			// Return the top few results
			return selectTopSeries(logs);
		} else {
			// With several exercises, the series of the lowest rep count they all share are drawn.
			return buildRepCountSeries(exerciseLogs);
		}
	}

	/**
	 * Filter the provided list of series to include only a few of the top series.
	 */
	private List<GraphSeriesInput<TrainingLog>> selectTopSeries(List<GraphSeriesInput<TrainingLog>> allSeries) {
		// At most this many series are drawn by default.
		int n = 3;
		// Go through each series and build a list of unique values
		List<GraphSeriesInput<TrainingLog>> uniqueSeries = new ArrayList<>();
		// First pass removes duplicates: a series is dropped when another series has equal logs
		// and a higher rep-count tag, so with tags 2 and 3 holding the same logs only 3 stays.
		outerLoop:
		for (GraphSeriesInput<TrainingLog> candidateSeries : allSeries) {
			for (GraphSeriesInput<TrainingLog> otherSeries : allSeries) {
				// If the two series have the same values and you're smaller, skip.
				if (candidateSeries.items.equals(otherSeries.items) && (Integer) candidateSeries.getTag() < (Integer) otherSeries.getTag()) {
					// The comparison casts each tag to Integer, so every series passed in must
					// carry an Integer tag.
					continue outerLoop;
				}
			}
			// Series with unique logs, or the highest tag among equal ones, reach this point.
			uniqueSeries.add(candidateSeries);
		}

		// Grab the biggest 3
		List<GraphSeriesInput<TrainingLog>> biggest = new ArrayList<>(uniqueSeries);
		List<GraphSeriesInput<TrainingLog>> repCountInput = new ArrayList<>();

		// A stable ascending sort by log count, reversed, gives descending size; the input arrives
		// in ascending tag order, so ties end up with higher rep counts first.
		Collections.sort(biggest, TrainingLogGraphFragment::sortBySize);
		Collections.reverse(biggest);
		// For example, tags 1, 3, 5 and 8 with 4, 7, 7 and 2 logs order as 5, 3, 1, 8, and the
		// first three are kept.
		for (GraphSeriesInput<TrainingLog> series : biggest) {
			if (repCountInput.size() >= n) {
				break;
			}
			repCountInput.add(series);
		}

		// Sort again by rep count
		Collections.sort(repCountInput, TrainingLogGraphFragment::sortByKey);

		// Assign each series a style
		for (int i = 0, repCountInputSize = repCountInput.size(); i < repCountInputSize; i++) {
			// After sorting by tag, colours are assigned in rep-count order, so the example gives
			// 1, 3, 5 the first three colours.
			repCountInput.get(i).style = createSeriesStyle(i);
		}

		return repCountInput;
	}

	/**
	 * Filter the provided list of series to include only the series whose
	 * tags match one of the provided types.
	 */
	private List<GraphSeriesInput<TrainingLog>> filterSeriesByTypes(
			List<GraphSeriesInput<TrainingLog>> logs, int... types) {
		// Series keep the order of the input list, not the order of the requested types.
		List<GraphSeriesInput<TrainingLog>> filteredList = new ArrayList<>();
		int tag;
		for (GraphSeriesInput<TrainingLog> series : logs) {
			Object o = series.getTag();
			// Series with a non-Integer tag are never kept.
			if (o instanceof Integer) {
				tag = (Integer) o;
				for (int type : types) {
					if (type == tag) {
						filteredList.add(series);
						break;
					}
				}
			}
		}

		// Assign each series a style
		int v = filteredList.size();
		for (int i = 0; i < v; i++) {
			// A lone match takes the base graph style; several take colours by position.
			filteredList.get(i).style = v == 1 ? createGraphStyle() : createSeriesStyle(i);
		}
		return filteredList;
	}

	/**
	 * Style of the series at the given index, coloured from the series colours
	 */
	private SeriesStyle createSeriesStyle(int index) {
		// The colour index wraps with the modulo, so colours repeat once there are more series
		// than COLORS entries.
		int[] colors = COLORS;
		// Every series shares thickness 4 and is selectable; points are drawn according to the app
		// setting.
		return new SeriesStyle.StyleBuilder()
				.setColor(colors[index % colors.length])
				.setThickness(4)
				.setShowPoints(AppSettings.isGraphShowPoints())
				.setSelectable(true)
				.getStyle();
	}

	private Speed speedOf(TrainingLog log) {
		// The speed is built from the log's rounded distance in its own unit and its duration,
		// converted to the graph's speed unit.
		DistanceUnit unit = log.getDistanceUnit();
		Speed.SpeedUnit speedUnit = getGraphSpeedUnit();
		return Speed.from(log.getDistanceRounded(), unit, log.getDurationSeconds(), speedUnit);
	}

	private Pace paceOf(TrainingLog log) {
		// Pace is derived from the same speed, so it uses the same unit choice.
		return Pace.fromSpeed(speedOf(log));
	}

	/**
	 * Miles per hour for imperial distance units, kilometres per hour otherwise
	 */
	private Speed.SpeedUnit getGraphSpeedUnit() {
		DistanceUnit unit = this.distanceUnit;
		// Only FEET and MILES give miles per hour; any other unit, including a null distanceUnit,
		// gives kilometres per hour.
		return unit != DistanceUnit.FEET && unit != DistanceUnit.MILES ? Speed.SpeedUnit.KILOMETRES_PER_HOUR
				: Speed.SpeedUnit.MILES_PER_HOUR;
	}

	protected boolean supportsDefaultGraph(Exercise exercise) {
		// True only when the exercise's default graph id is in the list for its type.
		return isGraphTypeAvailable(exercise.getExerciseType(), exercise.getDefaultGraphId());
	}

	protected boolean isGraphTypeAvailable(ExerciseType type, int graphTypeId) {
		// The list is rebuilt on every call, so this reads the string resources each time.
		return CollectionUtils.hasMatch(graphTypesFor(getActivity(), type), graphType -> graphType.getGraphTypeId() == graphTypeId);
	}

	public boolean isRepBasedGraph(int graphId) {
		// The rep-count graphs are the weight-and-reps graph (10) and the rep-maxes graph (11).
		return (graphId == 10 || graphId == 11);
	}

	/**
	 * Return the graphs that the provided exercise type supports
	 */
	public static List<GraphType> graphTypesFor(Context context, final ExerciseType exerciseType) {
		// Keeps every graph type whose required fields the exercise type has, in buildGraphTypes
		// order.
		return CollectionUtils.filter(buildGraphTypes(context), graphType -> exerciseType.has(graphType.getRequiredFields()));
	}

	public static List<GraphType> buildGraphTypes(Context context) {
		// The list order here sets the spinner order and the first-choice default: 0, 1, 4, 13,
		// 10, 2, 3, 11, 5, 6, 7, 12, 8, 9.
		final List<GraphType> graphs = new ArrayList<>();
		String text;
		ExerciseField[] fields;

		text = context.getString(R.string.graph_type_estimated_one_rep_max);
		fields = new ExerciseField[] { ExerciseField.WEIGHT, ExerciseField.REPS };
		graphs.add(new GraphType(0, text, fields));

		text = context.getString(R.string.graph_type_max_weight);
		fields = new ExerciseField[] { ExerciseField.WEIGHT };
		graphs.add(new GraphType(1, text, fields));

		text = context.getString(R.string.graph_type_reps);
		fields = new ExerciseField[] { ExerciseField.REPS };
		graphs.add(new GraphType(4, text, fields));

		text = context.getString(R.string.graph_type_volume);
		fields = new ExerciseField[] { ExerciseField.WEIGHT, ExerciseField.REPS };
		graphs.add(new GraphType(13, text, fields));

		text = context.getString(R.string.graph_type_weight_and_reps);
		fields = new ExerciseField[] { ExerciseField.WEIGHT, ExerciseField.REPS };
		graphs.add(new GraphType(10, text, fields));

		text = context.getString(R.string.graph_type_weight_and_sets);
		fields = new ExerciseField[] { ExerciseField.WEIGHT, ExerciseField.REPS };
		graphs.add(new GraphType(2, text, fields));

		text = context.getString(R.string.graph_type_reps_and_sets);
		fields = new ExerciseField[] { ExerciseField.REPS };
		graphs.add(new GraphType(3, text, fields));

		text = context.getString(R.string.graph_type_rep_maxes);
		fields = new ExerciseField[] { ExerciseField.WEIGHT, ExerciseField.REPS };
		graphs.add(new GraphType(11, text, fields));

		text = context.getString(R.string.graph_type_distance);
		fields = new ExerciseField[] { ExerciseField.DISTANCE };
		graphs.add(new GraphType(5, text, fields));

		text = context.getString(R.string.graph_type_duration);
		fields = new ExerciseField[] { ExerciseField.TIME };
		graphs.add(new GraphType(6, text, fields));

		text = context.getString(R.string.graph_type_speed);
		fields = new ExerciseField[] { ExerciseField.DISTANCE, ExerciseField.TIME };
		graphs.add(new GraphType(7, text, fields));

		text = context.getString(R.string.graph_type_pace);
		fields = new ExerciseField[] { ExerciseField.DISTANCE, ExerciseField.TIME };
		graphs.add(new GraphType(12, text, fields));

		text = context.getString(R.string.graph_type_distance_and_sets);
		fields = new ExerciseField[] { ExerciseField.DISTANCE };
		graphs.add(new GraphType(8, text, fields));

		text = context.getString(R.string.graph_type_duration_and_sets);
		fields = new ExerciseField[] { ExerciseField.TIME };
		graphs.add(new GraphType(9, text, fields));

		// Each call returns a new list with names read from the given context.
		return graphs;
	}

	@Override
	protected List<SnapshotCapture.TextBlock> createTitleList() {
		// With no exercises, the base titles are used unchanged.
		if (exercises.isEmpty()) {
			return super.createTitleList();
		}

		// With several exercises, each name is drawn in its series colour so the titles double as
		// a legend.
		boolean dual = exercises.size() > 1;
		List<SnapshotCapture.TextBlock> titles = new ArrayList<>();
		SnapshotCapture.TextBlock title;
		for (int i = 0; i < exercises.size(); i++) {
			Exercise exercise = exercises.get(i);

			int textSize = getTitleTextSize();
			// The index matches the one used by createSeriesStyle, so a title and its series share
			// a colour.
			int color = dual ? COLORS[i % COLORS.length] : getTitleColor();
			title = new SnapshotCapture.TextBlock(exercise.getName(), textSize, color, SnapshotCapture.TextBlock.TextBlockStyle.BOLD);
			titles.add(title);
		}

		// The base title is appended after the exercise names, in normal style.
		titles.add(createTitle(SnapshotCapture.TextBlock.TextBlockStyle.NORMAL));

		return titles;
	}

	/**
	 * Is the fragment currently visible to the user?
	 */
	protected boolean isUserVisible() {
		// Reflects the last setUserVisibleHint call, or false before any call.
		return userVisible;
	}

	/**
	 * Build the personal record series of each exercise
	 */
	private List<ExerciseLogs> buildExerciseSeries(Calendar fromDate, Calendar toDate) {
		// One ExerciseLogs of personal-record series per exercise, in the order of exercises.
		List<ExerciseLogs> exerciseLogs = new ArrayList<>();
		for (Exercise exercise : exercises) {
			List<GraphSeriesInput<TrainingLog>> logs = buildBestWeightSeries(exercise, fromDate, toDate);
			exerciseLogs.add(new ExerciseLogs(exercise, logs));
		}
		return exerciseLogs;
	}

	private List<GraphSeriesInput<TrainingLog>> buildBestWeightSeries(Exercise exercise, Calendar fromDate, Calendar toDate) {
		// Load the logs and organise them by rep count
		List<TrainingLog> allLogs = loadLogs(11, null, toDate, exercise);
		// Loads without a from date, so records set before the range still count when deciding
		// what beats what.
		Map<Integer, List<TrainingLog>> repLogs = new HashMap<>();

		// For each rep count up to the log's reps, keep the logs that beat the previous best
		List<TrainingLog> repBestLogs;
		TrainingLog repBestLog;
		// A log for r reps counts as a performance at every rep count from 1 to r, because lifting
		// a weight r times also means lifting it fewer times.
		for (TrainingLog log : allLogs) {
			for (int i = 1; i <= log.getReps(); i++) {
				repBestLogs = repLogs.get(i);
				if (repBestLogs == null) {
					repBestLogs = new ArrayList<>();
					repLogs.put(i, repBestLogs);
				}

				// If this weight and rep combination beats the best on a given rep count, add it
				repBestLog = CollectionUtils.lastOrNull(repBestLogs);
				// A log is kept for a rep count when its rounded metric weight is higher than the
				// last kept log's, or equal with more reps; the last kept entry is treated as the
				// current record.
				if (repBestLog == null || log.getMetricWeightRounded() > repBestLog.getMetricWeightRounded()
						|| (log.getMetricWeightRounded() == repBestLog.getMetricWeightRounded() && log.getReps() > repBestLog.getReps())) {
					// Remove the previous one if the dates are the same
					if (repBestLog != null && repBestLog.getDate().equals(log.getDate())) {
						// A record from the same date is replaced, so each rep count keeps at most
						// one record per date.
						repBestLogs.remove(repBestLogs.size() - 1);
					}

					// Add the log
					repBestLogs.add(log);
				}
			}
		}

		// Trim the time series to start from the from date
		if (fromDate != null) {
			// Normalise the from date to match the format used for other queries
			String fromDateStr = DateUtils.formatIsoDate(fromDate);

			// Keep the rep counts whose last log is on or after the from date
			Set<Integer> filteredRepCounts = new HashSet<>();
			List<TrainingLog> logsWithin;
			TrainingLog lastLog;
			int lastLogIndex;
			// For example, with 100 for 5 reps on day 1 and 105 for 3 reps on day 2, rep counts 1
			// to 3 hold both logs and 4 to 5 hold only day 1.
			for (Map.Entry<Integer, List<TrainingLog>> series : repLogs.entrySet()) {
				Integer index = series.getKey();
				logsWithin = series.getValue();
				if (logsWithin.size() > 0) {
					lastLogIndex = logsWithin.size() - 1;
					lastLog = logsWithin.get(lastLogIndex);
					// The comparison is a plain string comparison, so log dates and fromDateStr
					// must share one date format.
					if (lastLog.getDate().compareTo(fromDateStr) >= 0) {
						filteredRepCounts.add(index);
					}
				}
			}

			// Remove the other rep counts
			TreeSet<Integer> redKeys = new TreeSet<>(repLogs.keySet());
			// Rep counts whose latest record is before the from date are dropped; with a from date
			// between the two days of the example, counts 4 and 5 go.
			for (Integer key : redKeys) {
				if (!filteredRepCounts.contains(key)) {
					repLogs.remove(key);
				}
			}

			// Remove logs older than the from date
			for (List<TrainingLog> logs : repLogs.values()) {
				// Walking backward from the end lets ListIterator.remove drop logs without
				// skipping any.
				ListIterator<TrainingLog> li = logs.listIterator(logs.size());

				// Iterate in reverse.
				while (li.hasPrevious()) {
					// Records older than the from date are removed from the counts that stay, so
					// counts 1 to 3 in the example keep only day 2.
					if (li.previous().getDate().compareTo(fromDateStr) < 0) {
						li.remove();
					}
				}
			}
		}

		// With a single exercise, where consecutive rep counts have identical series
		// keep only the higher rep count
		if (exercises.size() == 1) {
			// Only a single exercise is thinned this way; with several, every rep count stays so
			// tallyRepCounts can match counts across exercises.
			TreeSet<Integer> filteredKeys = new TreeSet<>();
			TreeSet<Integer> allKeys = new TreeSet<>(repLogs.keySet());

			List<Integer> keys = new ArrayList<>(allKeys);
			int keySize = keys.size();
			Integer key1;
			Integer key2;
			outerloop:
			for (int n = 0; n < keySize; n++) {
				// Keys are visited in ascending order, and the last key is always kept.
				key1 = keys.get(n);
				if (n < keySize - 1) {
					key2 = keys.get(n + 1);
					List<TrainingLog> series1 = repLogs.get(key1);
					List<TrainingLog> series2 = repLogs.get(key2);
					// List.equals compares the logs element by element; in the example counts 1, 2
					// and 3 hold the same list, so 1 and 2 are dropped and 3 stays.
					if (series1 != null && series1.equals(series2)) {
						continue outerloop;
					}
				}
				// Only keys whose series differs from the next higher key's are kept.
				filteredKeys.add(key1);
			}

			// Now filter out the other keys
			for (Integer key : allKeys) {
				// Keys are removed from the map here, after the loop, so the loop reads an
				// unchanged map.
				if (!filteredKeys.contains(key)) {
					repLogs.remove(key);
				}
			}
		}

		// Each label becomes the count, a space and the same rep-max label for every count.
		return buildSeriesFromMap(repLogs, this::getRepMaxLabel);
	}

	private static int sortByKey(GraphSeriesInput<TrainingLog> series, GraphSeriesInput<TrainingLog> series1) {
		// Casts both tags to Integer, so it fails on series without Integer tags.
		return ((Integer) series.getTag()).compareTo((Integer) series1.getTag());
	}

	private static int sortBySize(GraphSeriesInput<TrainingLog> series, GraphSeriesInput<TrainingLog> series1) {
		// Compares by the number of logs, smallest first.
		Integer size = series.items.size();
		Integer size1 = series1.items.size();
		return size.compareTo(size1);
	}

	/**
	 * Build one labelled series per key of the map, in key order, tagged with the key
	 */
	private List<GraphSeriesInput<TrainingLog>> buildSeriesFromMap(Map<Integer, List<TrainingLog>> sortedItems,
																	 Mapper<Integer, String> formatter) {
		// The result follows ascending key order whatever map was passed in.
		List<GraphSeriesInput<TrainingLog>> graphsSeries = new ArrayList<>();

		// Sort by index
		TreeSet<Integer> mapKeys = new TreeSet<>(sortedItems.keySet());

		// Match the label to the training log series
		SeriesStyle style;
		List<TrainingLog> items;
		for (Integer repCount : mapKeys) {
			items = sortedItems.get(repCount);
			// Keys with null or empty lists produce no series, so every series has at least one
			// log.
			if (CollectionUtils.isNullOrEmpty(items)) {
				continue;
			}

			// The colour index is the count of series already added, so skipped keys leave no gaps
			// in the colours.
			style = createSeriesStyle(graphsSeries.size());
			String label = repCount + " " + formatter.map(repCount);
			// With several exercises, the name of the first log's exercise, ellipsized to 10
			// characters, is added so equal rep counts can be told apart.
			if (exercises.size() > 1) {
				label += " - " + StringUtils.ellipsize(items.get(0).getExerciseName(), 10);
			}
			GraphSeriesInput<TrainingLog> series = new GraphSeriesInput<>(label, items, style);
			// The Integer tag is what tallying, filtering, sorting and the chooser dialog all
			// match on.
			series.setTag(repCount);
			graphsSeries.add(series);
		}

		return graphsSeries;
	}

	/**
	 * Load all training logs for the given graph type between the specified
	 * dates (both are optional)
	 */
	private List<TrainingLog> loadLogs(int graphType, Calendar fromDate, Calendar toDate, Exercise exercise) {
		TrainingLogDao dao = new TrainingLogDao(requireContext());
		// A null date from buildBestWeightSeries is passed on to the query as is.
		switch (graphType) {
			case 0:
				return dao.queryTopSetsByOneRepMax(exercise.getId(), fromDate, toDate);
			case 1:
				return dao.queryMaxLogsByWeightType(exercise.getId(), fromDate, toDate, exercise.getExerciseType());
			case 2:
				return dao.queryWeightWithSetCountLogs(exercise.getId(), fromDate, toDate);
			case 3:
				return dao.queryRepsWithSetCountLogs(exercise.getId(), fromDate, toDate);
			case 4:
				return dao.queryMaxLogsByReps(exercise.getId(), fromDate, toDate);
			case 5:
				return dao.queryMaxLogsByDistance(exercise.getId(), fromDate, toDate);
			case 6:
				return dao.queryMaxLogsByDuration(exercise.getId(), fromDate, toDate);
			case 7:
			// Speed and pace share one query, since both need distance and time from the same
			// logs.
			case 12:
				return dao.queryDistanceAndTimeLogs(exercise.getId(), fromDate, toDate);
			case 8:
				return dao.queryDistanceWithSetCountLogs(exercise.getId(), fromDate, toDate);
			case 9:
				return dao.queryDurationWithSetCountLogs(exercise.getId(), fromDate, toDate);
			case 10:
			case 11:
				return dao.queryMaxLogsByRepsWeight(exercise.getId(), fromDate, toDate);
			case 13:
				return dao.queryMaxLogsByVolume(exercise.getId(), fromDate, toDate);
			default:
				// Any id outside 0 to 13, such as the -1 placeholder, throws instead of returning
				// an empty list.
				throw new IllegalArgumentException("unknown graph type id: " + graphType);
		}
	}

	private double toEpochMillis(String dateStr) {
		// Parses the log's date string and returns its milliseconds since the epoch as a double
		// for the x axis.
		return DateUtils.parseIsoDate(dateStr).getTime().getTime();
	}

	/**
	 * Pairs a graph id and its display name with the exercise fields a type must have for
	 * graphTypesFor to offer it.
	 */
	public static class GraphType {
		private final int graphTypeId;
		private final String graphTypeName;
		private final ExerciseField[] requiredFields;

		/**
		 * The field array is stored as passed, without copying.
		 */
		public GraphType(int graphTypeId, String graphTypeName, ExerciseField... requiredFields) {
			this.graphTypeId = graphTypeId;
			this.graphTypeName = graphTypeName;
			this.requiredFields = requiredFields;
		}

		public int getGraphTypeId() {
			return graphTypeId;
		}

		public String getGraphTypeName() {
			return graphTypeName;
		}

		public ExerciseField[] getRequiredFields() {
			return requiredFields;
		}
	}

	/**
	 * Formats logs as spans with bold values and slightly smaller units and details, and can
	 * convert weights and distances into the graph's units when those are set.
	 */
	private static class LogSpanFormatter extends SpannableBuilder {
		private DistanceUnit distanceUnit;
		private WeightUnit weightUnit;

		public LogSpanFormatter(Context context) {
			super(context);

			// Each create returns a new span object, since one span instance can mark only one
			// range of a Spannable.
			setValueSpanFactory(new SpanFactory() {
				@Override
				public Object create() {
					return new StyleSpan(Typeface.BOLD);
				}
			});
			setUnitSpanFactory(new SpanFactory() {
				@Override
				public Object create() {
					return new RelativeSizeSpan(0.9f);
				}
			});
			setDetailSpanFactory(new SpanFactory() {
				@Override
				public Object create() {
					return new RelativeSizeSpan(0.9f);
				}
			});
		}

		@Override
		public Spannable formatWeightLog(TrainingLog log) {
			WeightUnit unit = weightUnit;
			// Converts only when a unit was set and differs from the log's; otherwise the base
			// formatting shows the recorded weight.
			if (unit != null && unit != log.getWeightUnit()) {
				return formatValue(String.valueOf(log.getWeight(weightUnit)), weightUnit.shortString(context));
			}

			return super.formatWeightLog(log);
		}

		@Override
		public Spannable formatDistance(TrainingLog log) {
			// When the units differ, the output shows the converted distance rounded to two
			// decimals, followed by the recorded value and unit in parentheses.
			if (distanceUnit != null && log.getDistanceUnitId() != distanceUnit.getId()) {
				double distance = DistanceUnit.getDistanceInMetres(log.getDistanceRounded(), log.getDistanceUnit());
				double converted = DistanceUnit.getDistanceFromMetres(distance, distanceUnit);
				double roundedDistance = MathUtils.roundToTwoDecimals(converted);
				return new SpanBuilder()
						.appendWithSpans(formatValue(String.valueOf(roundedDistance), distanceUnit.shortString()))
						.appendWithSpans(" (")
						.appendWithSpans(formatValue(String.valueOf(log.getDistanceRounded()), log.getDistanceUnit().shortString()))
						.appendWithSpans(")")
						.build();
			}

			return super.formatDistance(log);
		}

		/**
		 * Returns this so the setter can be chained after the constructor, as the show... methods
		 * do.
		 */
		public LogSpanFormatter setWeightUnit(WeightUnit weightUnit) {
			this.weightUnit = weightUnit;
			return this;
		}

		public LogSpanFormatter setDistanceUnit(DistanceUnit distanceUnit) {
			this.distanceUnit = distanceUnit;
			return this;
		}
	}
}
