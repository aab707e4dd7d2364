/*
 * Shows one exercise's stats for a single day in a dialog, with up to four optional action
 * buttons. The Builder packs the exercise id, date, workout dates and button flags into the
 * arguments bundle. onCreate reads them back, onCreateView inflates the layout and wires only the
 * enabled buttons, and onActivityCreated sets the date title and loads the stats. StatsBuilder
 * queries the day's logs and makes one label/value row per stat the exercise type calls for;
 * StatsFormatter renders the values and StatsAdapter inflates a row view for each into the stats
 * container. While resumed, the dialog dismisses itself when training_log data changes.
 */
package app.exercise.dialog;

import app.galvotra.TrainingLogCommentsFragment;

import app.db.TrainingLogDao;
import app.db.ExerciseDao;

import app.store.ListenerHub;
import app.store.ChangeListener;

import app.zenrifen.CopyWorkoutDialogFragment;
import app.exercise.WorkoutDetailDialog;
import app.estimate.EstimatedRecordCalculator;
import app.ui.adapter.RecyclerBinder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.CardioStatsValue;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.Pace;
import com.github.talderia.galtavo.model.Speed;
import com.github.talderia.galtavo.model.TotalDistance;
import com.github.talderia.galtavo.model.TotalDuration;
import com.github.talderia.galtavo.model.TotalReps;
import com.github.talderia.galtavo.model.TotalSets;
import com.github.talderia.galtavo.model.TotalVolume;
import com.github.talderia.galtavo.model.TotalWeight;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.model.WorkoutDetailButtonMode;
import com.github.talderia.galtavo.util.BaseFormatter;
import com.github.talderia.galtavo.util.ViewUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.SetUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.SpanBuilder;
import com.github.talderia.galtavo.util.ThemeAttributes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Dialog which shows the stats for a given exercise on a particular day.
 */
public class ExerciseStatsDialogFragment extends DialogFragment
{

	/**
	 * These fields are filled from the arguments bundle in onCreate. Without a bundle they keep Java
	 * defaults: id 0, null dates and null date, and every button hidden.
	 */
	private long exerciseId;
	/**
	 * Passed unchanged to WorkoutDetailDialog by the View Workout button; the Builder sets it only
	 * through withWorkoutDates.
	 */
	private ArrayList<String> workoutDates;
	private String selectedDate;
	private boolean showViewWorkoutButton;
	private boolean showExerciseOverviewButton;
	private boolean showEditSetsButton;
	private boolean showCopySetsButton;
	/**
	 * Assigned in onCreateView and filled by loadStats from onActivityCreated, which the fragment
	 * lifecycle runs after onCreateView, so the container exists when rows are bound.
	 */
	private LinearLayout statsContainer;

	/**
	 * Opens the workout detail dialog over the same workout dates with the selected date and this
	 * exercise, then dismisses this dialog.
	 */
	private View.OnClickListener viewWorkoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			WorkoutDetailDialog dialog = WorkoutDetailDialog.newInstanceWithExercise(
					workoutDates,
					selectedDate,
					WorkoutDetailButtonMode.OK,
					exerciseId);
			FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "workout_detail_view_pager_dialog_fragment");

			dismiss();
		}
	};

	/**
	 * Dismisses first, then starts the overview activity built for this exercise id from the
	 * hosting activity.
	 */
	private View.OnClickListener exerciseOverviewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			dismiss();

			Intent intent = IntentFactory.createExerciseOverviewIntent(getActivity(), exerciseId);
			startActivity(intent);
		}
	};

	/**
	 * Opens the comments fragment for this exercise and date without dismissing this dialog; if
	 * training_log data changes while this dialog is resumed, dataChangeListener closes it.
	 */
	private View.OnClickListener editSetsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			TrainingLogCommentsFragment fragment = TrainingLogCommentsFragment.newInstance(exerciseId, selectedDate);
			FragmentUtils.showDialogFragment(getParentFragmentManager(), fragment, "edit_sets_dialog_fragment");
		}
	};

	/**
	 * Passes the selected date first and App.getCurrentDate() second to the copy dialog; this
	 * dialog stays open.
	 */
	private View.OnClickListener copySetsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			CopyWorkoutDialogFragment dialog = CopyWorkoutDialogFragment.newInstanceForExercise(
					selectedDate,
					App.getCurrentDate(),
					exerciseId
			);
			FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "abs_training_log_selection_dialog_fragment");
		}
	};

	// Listens for changes to the training_log data
	private final ChangeListener dataChangeListener = new ChangeListener() {
		@Override
		public void onChanged() {
			// A change closes the dialog rather than rebuilding the rows, so a stale stats list is
			// not left on screen.
			dismiss();
		}

		@Override
		public Set<String> getTags() {
			// The listener is registered under the single tag training_log.
			return SetUtils.asSet(new String[]{"training_log"});
		}
	};

	/**
	 * Collects the arguments for one dialog; every button flag starts false and only its matching
	 * with... method turns it on.
	 */
	public static class Builder
	{
		private final long exerciseId;
		private final String selectedDate;
		private boolean showViewWorkoutButton;
		private boolean showExerciseOverviewButton;
		private boolean showEditSetsButton;
		private boolean showCopySetsButton;
		private ArrayList<String> workoutDates;

		public Builder(long exerciseId, String selectedDate)
		{
			this.exerciseId = exerciseId;
			this.selectedDate = selectedDate;
		}

		/**
		 * Supplying workout dates is what enables the View Workout button, so the button and its
		 * dates are always set together here.
		 */
		public Builder withWorkoutDates(ArrayList<String> workoutDates)
		{
			this.showViewWorkoutButton = true;
			this.workoutDates = workoutDates;
			return this;
		}

		public Builder withExerciseOverviewButton()
		{
			this.showExerciseOverviewButton = true;
			return this;
		}

		public Builder withEditSetsButton()
		{
			this.showEditSetsButton = true;
			return this;
		}

		public Builder withCopySetsButton()
		{
			this.showCopySetsButton = true;
			return this;
		}

		/**
		 * Each call builds a new fragment with a fresh bundle, so the same builder can produce
		 * several dialogs.
		 */
		public ExerciseStatsDialogFragment build()
		{
			ExerciseStatsDialogFragment dialogFragment = new ExerciseStatsDialogFragment();

			Bundle arguments = new Bundle();
			// These keys must match the ones read back in onCreate. A key that differs silently reads as
			// 0, null or false.
			arguments.putLong("exercise_id", exerciseId);
			arguments.putString("selected_date", selectedDate);
			arguments.putStringArrayList("workout_dates", workoutDates);
			arguments.putBoolean("show_view_workout_button", showViewWorkoutButton);
			arguments.putBoolean("show_exercise_overview_button", showExerciseOverviewButton);
			arguments.putBoolean("show_edit_sets_button", showEditSetsButton);
			arguments.putBoolean("show_copy_sets_button", showCopySetsButton);

			dialogFragment.setArguments(arguments);

			return dialogFragment;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with attachToRoot false because the DialogFragment attaches the returned view
		// itself.
		View view = inflater.inflate(R.layout.dialog_exercise_stats, container, false);

		// Set up stats
		this.statsContainer = (LinearLayout) view.findViewById(R.id.exercise_stats_dialog_fragment_stats_container);

		// Set up buttons
		View viewWorkoutButton = ViewUtils.findView(view, R.id.exercise_stats_dialog_fragment_view_workout_button);
		// A hidden button gets no listener; the flags are fixed once onCreate has read them, so
		// the split holds for the dialog's whole life.
		if (this.showViewWorkoutButton) {
			viewWorkoutButton.setOnClickListener(this.viewWorkoutClickListener);
			viewWorkoutButton.setVisibility(View.VISIBLE);
		} else {
			viewWorkoutButton.setVisibility(View.GONE);
		}

		View exerciseOverviewButton = ViewUtils.findView(view, R.id.exercise_stats_dialog_fragment_view_exercise_overview_button);
		if (this.showExerciseOverviewButton) {
			exerciseOverviewButton.setOnClickListener(this.exerciseOverviewClickListener);
			exerciseOverviewButton.setVisibility(View.VISIBLE);
		} else {
			exerciseOverviewButton.setVisibility(View.GONE);
		}

		View editSetsButton = ViewUtils.findView(view, R.id.exercise_stats_dialog_fragment_edit_sets_button);
		if (this.showEditSetsButton) {
			editSetsButton.setOnClickListener(this.editSetsClickListener);
			editSetsButton.setVisibility(View.VISIBLE);
		} else {
			editSetsButton.setVisibility(View.GONE);
		}

		View copySetsButton = ViewUtils.findView(view, R.id.exercise_stats_dialog_fragment_copy_sets_button);
		if (this.showCopySetsButton) {
			copySetsButton.setOnClickListener(this.copySetsClickListener);
			copySetsButton.setVisibility(View.VISIBLE);
		} else {
			copySetsButton.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Extract details from arguments
		Bundle args = getArguments();
		// With no arguments the defaults stay in place, and selectedDate is still null when onActivityCreated
		// parses it for the title.
		if (args != null) {
			this.exerciseId = args.getLong("exercise_id");
			this.selectedDate = args.getString("selected_date");
			this.workoutDates = args.getStringArrayList("workout_dates");
			this.showViewWorkoutButton = args.getBoolean("show_view_workout_button");
			this.showExerciseOverviewButton = args.getBoolean("show_exercise_overview_button");
			this.showEditSetsButton = args.getBoolean("show_edit_sets_button");
			this.showCopySetsButton = args.getBoolean("show_copy_sets_button");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Set title date
		Dialog dialog = getDialog();
		if (dialog != null) {
			// The title is set only when the fragment is showing as a dialog; getDialog is null
			// when it is hosted as a plain fragment.
			Calendar date = DateUtils.parseIsoDate(this.selectedDate);
			dialog.setTitle(DateUtils.formatCalendar(date, "EEEE, MMM d yyyy"));
		}

		// Load stats
		loadStats();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		ListenerHub.getInstance().removeListener(this.dataChangeListener);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Added here and removed in onPause, so the hub holds this listener only while the dialog
		// is in the foreground.
		ListenerHub.getInstance().addListener(this.dataChangeListener);
	}

	private void loadStats()
	{
		// Stats are queried synchronously on each call, so all DAO queries for the rows run on the
		// calling thread before showStats.
		StatsBuilder builder = new StatsBuilder(getActivity(), this.exerciseId, this.selectedDate);
		StatsHolder stats = builder.buildStats();
		this.showStats(stats);
	}

	private void showStats(StatsHolder stats)
	{
		// A new adapter is created on each load and binds every row, in list order, into
		// statsContainer.
		StatsAdapter adapter = new StatsAdapter(getActivity(), this.statsContainer);
		adapter.bindAll(stats.rows);
	}

	/**
	 * Every query passes the same Calendar as both start and end of its range, which limits
	 * results to the selected day. Each best-of row falls back to a zero value in a fixed unit
	 * when its query yields null, while the total rows use their result objects directly.
	 */
	private static class StatsBuilder
	{

		private final Context context;
		private final long exerciseId;
		private final String selectedDate;
		private final Calendar date;
		private final StatsFormatter formatter;
		private final TrainingLogDao queryHelper;

		private StatsBuilder(Context context, long exerciseId, String selectedDate)
		{
			this.context = context;
			this.exerciseId = exerciseId;
			this.selectedDate = selectedDate;
			// Parsed once and shared by every query; only totalDistanceRow uses the raw date
			// string instead.
			this.date = DateUtils.parseIsoDate(selectedDate);
			this.formatter = new StatsFormatter(context);
			this.queryHelper = new TrainingLogDao(context);
		}

		private StatsRow durationRow(ExerciseType type)
		{
			// get() unwraps the query result; null means no matching log on this day and leads to
			// the zero-duration else branch.
			TrainingLog log = this.queryHelper.cardioStatsByDuration(
					this.exerciseId,
					this.date,
					this.date
			).get();

			CharSequence label = this.context.getString(R.string.exercise_stats_duration);

			if (log != null) {
				CharSequence value = this.formatter.formatDuration(log.getDurationSeconds());

				// Append the set in brackets
				if (!type.hasExactly(ExerciseField.TIME)) {
					value = this.formatter.appendNote(value, log);
				}

				return new StatsRow(label, value);
			} else {
				// With no log the row still appears, showing a zero duration.
				CharSequence value = this.formatter.formatDuration(0);
				return new StatsRow(label, value);
			}
		}

		/**
		 * Shows the day's best distance in its stored unit; the bracketed set is appended only
		 * when hasExactly(DISTANCE) is false for the type.
		 */
		private StatsRow distanceRow(ExerciseType type)
		{
			CardioStatsValue value = this.queryHelper.cardioStatsByDistance(
					this.exerciseId,
					this.date,
					this.date
			).get();

			CharSequence label = this.context.getString(R.string.exercise_stats_distance);

			if (value != null) {
				CharSequence formattedValue = this.formatter.formatDistance(
						value.getCardioStatsValue(),
						value.getDistanceUnit());

				// Append the set in brackets
				if (!type.hasExactly(ExerciseField.DISTANCE)) {
					formattedValue = this.formatter.appendNote(formattedValue, value);
				}

				return new StatsRow(label, formattedValue);
			} else {
				// With no data, zero is shown in metres.
				CharSequence formattedValue = this.formatter.formatDistance(0, DistanceUnit.METRES);
				return new StatsRow(label, formattedValue);
			}
		}

		private StatsRow speedRow()
		{
			// Speed and pace both take their value from cardioStatsByOneRepMax over the day, so
			// the two rows always come from the same result.
			CardioStatsValue value = this.queryHelper.cardioStatsByOneRepMax(
					this.exerciseId,
					this.date,
					this.date
			).get();

			CharSequence label = this.context.getString(R.string.exercise_stats_speed);

			// The stored stat value and its distance unit are turned into a Speed by toSpeed, and
			// the bracketed set is always appended here.
			if (value != null) {
				// Calculate the speed
				Speed speed = toSpeed(value);
				CharSequence formattedValue = this.formatter.formatSpeed(speed);

				// Append the set in brackets
				formattedValue = this.formatter.appendNote(formattedValue, value);

				return new StatsRow(label, formattedValue);
			} else {
				// The zero fallback is in miles per hour, unlike the metres fallback of the
				// distance row.
				Speed speed = new Speed(0, Speed.SpeedUnit.MILES_PER_HOUR);
				CharSequence formattedValue = this.formatter.formatSpeed(speed);
				return new StatsRow(label, formattedValue);
			}
		}

		private StatsRow paceRow()
		{
			CardioStatsValue value = this.queryHelper.cardioStatsByOneRepMax(
					this.exerciseId,
					this.date,
					this.date
			).get();

			CharSequence label = this.context.getString(R.string.exercise_stats_pace);

			// Pace is derived from the same Speed that speedRow computes, via Pace.fromSpeed; the
			// zero fallback is in minutes per mile.
			if (value != null) {
				// Calculate the pace
				Pace pace = Pace.fromSpeed(toSpeed(value));
				CharSequence formattedValue = this.formatter.formatPace(pace);

				// Append the set in brackets
				formattedValue = this.formatter.appendNote(formattedValue, value);
				return new StatsRow(label, formattedValue);
			} else {
				Pace pace = new Pace(0, Pace.PaceUnit.MINUTES_PER_MILE);
				CharSequence formattedValue = this.formatter.formatPace(pace);
				return new StatsRow(label, formattedValue);
			}
		}

		/**
		 * Estimated one-rep max from the log that findBestByReps picks for the day, shown in the
		 * exercise's weight unit.
		 */
		private StatsRow oneRepMaxRow(WeightUnit measure)
		{
			TrainingLog log = this.queryHelper.findBestByReps(
					this.exerciseId,
					this.date,
					this.date
			).get();

			CharSequence label = this.context.getString(R.string.exercise_stats_estimated_one_rep_max);

			// estimateOneRepMax takes that log's metric weight and its reps; the metric result is
			// handed to formatWeight along with the exercise's unit.
			if (log != null) {
				// Estimate the one rep max
				double bestValue = EstimatedRecordCalculator.estimateOneRepMax(log.getMetricWeight(), log.getReps());
				CharSequence formattedValue = this.formatter.formatWeight(bestValue, measure);

				// Append the set in brackets
				formattedValue = this.formatter.appendNote(formattedValue, log);

				return new StatsRow(label, formattedValue);
			} else {
				CharSequence formattedValue = this.formatter.formatWeight(0, measure);
				return new StatsRow(label, formattedValue);
			}
		}

		/**
		 * Shows the metric volume of the day's top log by volume, always with that set in
		 * brackets.
		 */
		private StatsRow volumeRow(WeightUnit measure)
		{
			TrainingLog value = this.queryHelper.findTopLogByVolume(this.exerciseId, this.date, this.date).get();

			CharSequence label = this.context.getString(R.string.exercise_stats_volume);

			if (value != null) {
				CharSequence formattedValue = this.formatter.formatWeight(value.getVolumeMetric(), measure);

				// Append the set in brackets
				formattedValue = this.formatter.appendNote(formattedValue, value);

				return new StatsRow(label, formattedValue);
			} else {
				CharSequence formattedValue = this.formatter.formatWeight(0, measure);
				return new StatsRow(label, formattedValue);
			}
		}

		private StatsRow weightRow(ExerciseType type, WeightUnit measure)
		{
			// Passed as an int flag, 1 when the type has reps and 0 otherwise, to
			// findTopLogByWeight.
			int requiresReps = type.has(ExerciseField.REPS) ? 1 : 0;
			TrainingLog value = this.queryHelper.findTopLogByWeight(
					this.exerciseId,
					this.date,
					this.date,
					requiresReps
			).get();

			CharSequence label = this.context.getString(R.string.exercise_stats_weight);

			if (value != null) {
				CharSequence formattedValue = this.formatter.formatWeight(value.getMetricWeight(), measure);

				// Append the set in brackets
				if (!type.hasExactly(ExerciseField.WEIGHT)) {
					formattedValue = this.formatter.appendNote(formattedValue, value);
				}

				return new StatsRow(label, formattedValue);
			} else {
				CharSequence formattedValue = this.formatter.formatWeight(0, measure);
				return new StatsRow(label, formattedValue);
			}
		}

		/**
		 * Shows the highest reps of the day; the set is appended only when hasExactly(REPS) is
		 * false for the type.
		 */
		private StatsRow repsRow(ExerciseType type)
		{
			TrainingLog value = this.queryHelper.findTopLogByReps(this.exerciseId, this.date, this.date).get();

			CharSequence label = this.context.getString(R.string.exercise_stats_reps);

			if (value != null) {
				CharSequence formattedValue = this.formatter.formatReps(value.getReps());

				// Append the set in brackets
				if (!type.hasExactly(ExerciseField.REPS)) {
					formattedValue = this.formatter.appendNote(formattedValue, value);
				}

				return new StatsRow(label, formattedValue);
			} else {
				CharSequence formattedValue = this.formatter.formatReps(0);
				return new StatsRow(label, formattedValue);
			}
		}

		private Speed toSpeed(CardioStatsValue value)
		{
			// The speed unit is derived from the stored distance unit, then Speed.from builds the
			// speed from the raw stat value in that unit.
			Speed.SpeedUnit speedUnit = Speed.SpeedUnit.fromDistanceUnit(value.getDistanceUnit());
			return Speed.from(value.getCardioStatsValue(), speedUnit);
		}

		/**
		 * Sums the day's duration; unlike the best-of rows there is no null branch, so the result
		 * object is used as returned.
		 */
		private StatsRow totalDurationRow()
		{
			TotalDuration totalDuration = this.queryHelper.totalDurationForCategory(
					this.exerciseId, this.date, this.date);
			CharSequence label = this.context.getString(R.string.exercise_stats_total_duration);
			CharSequence value = this.formatter.formatDuration(totalDuration.getTotalDurationSeconds());
			return new StatsRow(label, value);
		}

		private StatsRow totalDistanceRow()
		{
			TotalDistance totalDistance = this.queryHelper.totalDistanceForCategory(
					this.exerciseId, this.date, this.date);
			// The total is shown in the day's most used unit, METRES when mostUsedUnitOnDate falls
			// back to its default; this call takes the ISO date string, not the Calendar.
			DistanceUnit unit = this.queryHelper.mostUsedUnitOnDate(
					this.exerciseId, this.selectedDate, DistanceUnit.METRES);
			CharSequence label = this.context.getString(R.string.exercise_stats_total_distance);
			CharSequence value = this.formatter.formatDistance(totalDistance.getTotalDistanceMetres(), unit);
			return new StatsRow(label, value);
		}

		private StatsRow totalSetsRow()
		{
			// Total sets for the day, formatted by formatSets.
			TotalSets totalSets = this.queryHelper.totalSetsForExercise(this.exerciseId, this.date, this.date);
			CharSequence label = this.context.getString(R.string.exercise_stats_total_sets);
			CharSequence value = this.formatter.formatSets(totalSets.getTotalSets());
			return new StatsRow(label, value);
		}

		private StatsRow totalRepsRow()
		{
			TotalReps totalReps = this.queryHelper.totalRepsForCategory(this.exerciseId, this.date, this.date);
			CharSequence label = this.context.getString(R.string.exercise_stats_total_reps);
			CharSequence value = this.formatter.formatReps(totalReps.getTotalReps());
			return new StatsRow(label, value);
		}

		private StatsRow totalVolumeRow(WeightUnit unit)
		{
			TotalVolume totalVolume = this.queryHelper.totalVolumeForCategory(this.exerciseId, this.date, this.date);
			CharSequence label = this.context.getString(R.string.exercise_stats_total_volume);
			CharSequence value = this.formatter.formatWeight(totalVolume.getTotalMetricVolume(), unit);
			return new StatsRow(label, value);
		}

		private StatsRow totalWeightRow(WeightUnit unit)
		{
			TotalWeight totalWeight = this.queryHelper.totalWeight(this.exerciseId, this.date, this.date);
			CharSequence label = this.context.getString(R.string.exercise_stats_total_weight);
			CharSequence value = this.formatter.formatWeight(totalWeight.getTotalMetricWeight(), unit);
			return new StatsRow(label, value);
		}

		/**
		 * Rows are appended in a fixed order: totals first (sets, reps, volume or weight,
		 * distance, duration), then per-set bests (one-rep max, weight, reps, volume, distance,
		 * duration, speed, pace). Which rows appear depends only on the exercise type's has
		 * checks.
		 */
		private StatsHolder buildStats()
		{
			ExerciseDao exerciseDao = new ExerciseDao(this.context);
			// The exercise supplies both the type that selects rows and the weight unit used by
			// every weight-based row.
			Exercise exercise = exerciseDao.getById(this.exerciseId);

			ExerciseType exerciseType = exercise.getExerciseType();
			WeightUnit measure = exercise.getWeightUnit();

			List<StatsRow> rows = new ArrayList<>();

			// The total sets row is added for every exercise type.
			rows.add(totalSetsRow());

			if (exerciseType.has(ExerciseField.REPS)) {
				rows.add(totalRepsRow());
			}

			if (exerciseType.has(ExerciseField.WEIGHT, ExerciseField.REPS)) {
				rows.add(totalVolumeRow(measure));
			}

			// Total weight appears only for types with weight but no reps.
			if (exerciseType.has(ExerciseField.WEIGHT) && !exerciseType.has(ExerciseField.REPS)) {
				rows.add(totalWeightRow(measure));
			}

			if (exerciseType.has(ExerciseField.DISTANCE)) {
				rows.add(totalDistanceRow());
			}

			if (exerciseType.has(ExerciseField.TIME)) {
				rows.add(totalDurationRow());
			}

			if (exerciseType.has(ExerciseField.WEIGHT, ExerciseField.REPS)) {
				rows.add(oneRepMaxRow(measure));
			}

			if (exerciseType.has(ExerciseField.WEIGHT)) {
				rows.add(weightRow(exerciseType, measure));
			}

			if (exerciseType.has(ExerciseField.REPS)) {
				rows.add(repsRow(exerciseType));
			}

			if (exerciseType.has(ExerciseField.WEIGHT, ExerciseField.REPS)) {
				rows.add(volumeRow(measure));
			}

			if (exerciseType.has(ExerciseField.DISTANCE)) {
				rows.add(distanceRow(exerciseType));
			}

			if (exerciseType.has(ExerciseField.TIME)) {
				rows.add(durationRow(exerciseType));
			}

			if (exerciseType.has(ExerciseField.DISTANCE, ExerciseField.TIME)) {
				rows.add(speedRow());
			}

			if (exerciseType.has(ExerciseField.DISTANCE, ExerciseField.TIME)) {
				rows.add(paceRow());
			}

			return new StatsHolder(rows);
		}
	}

	/**
	 * Wraps the ordered row list handed from buildStats to showStats.
	 */
	private static class StatsHolder
	{
		private final List<StatsRow> rows;

		StatsHolder(List<StatsRow> rows)
		{
			this.rows = rows;
		}
	}

	/**
	 * Adapter to populate the stats in a {@link LinearLayout}
	 */
	private static class StatsAdapter extends RecyclerBinder<StatsRow, StatsViewHolder>
	{

		/**
		 * viewGroup is the stats container that RecyclerBinder fills with one inflated row per
		 * item.
		 */
		private StatsAdapter(Context context, ViewGroup viewGroup)
		{
			super(context, viewGroup);
		}

		@Override
		protected void bindViewHolder(StatsViewHolder viewHolder, StatsRow item)
		{
			viewHolder.bind(item);
		}

		@Override
		protected StatsViewHolder createViewHolder(LayoutInflater inflater, ViewGroup root)
		{
			// Inflated without attaching; root only supplies the layout parameters.
			View view = inflater.inflate(R.layout.row_exercise_stats, root, false);
			return new StatsViewHolder(view);
		}
	}

	/**
	 * Looks up the name and value text views once per inflated row, so bind only sets text.
	 */
	private static class StatsViewHolder extends RecyclerBinder.RecyclerViewHolder
	{

		private final TextView nameView;
		private final TextView valueView;

		StatsViewHolder(View itemView)
		{
			super(itemView);
			this.nameView = (TextView) itemView.findViewById(R.id.exercise_stats_row_name);
			this.valueView = (TextView) itemView.findViewById(R.id.exercise_stats_row_value);
		}

		void bind(StatsRow row)
		{
			this.nameView.setText(row.label);
			this.valueView.setText(row.value);
		}
	}

	/**
	 * Formats with two decimal places and 0.9 relative text size, and keeps one span in the
	 * theme's secondary text colour for bracketed set notes.
	 */
	private static class StatsFormatter extends BaseFormatter
	{

		private final ForegroundColorSpan highlightSpan;

		StatsFormatter(Context context)
		{
			super(context);

			setDecimalPlaces(2);
			setRelativeTextSize(0.9f);

			// The colour comes from the textSecondary theme attribute, so the note follows the
			// current theme.
			int highlightColour = ThemeAttributes.resolveAttributeData(
					context, R.attr.textSecondary);
			this.highlightSpan = new ForegroundColorSpan(highlightColour);
		}

		/**
		 * Formats the log with formatTrainingLog, wraps it in parentheses, colours it with the
		 * highlight span and joins it after the value; for a value V and log text L the result is
		 * V joined with (L).
		 */
		CharSequence appendNote(CharSequence firstText, TrainingLog secondText)
		{
			CharSequence secondTextFormatted = new SpanBuilder().appendWithSpans(
					String.format("(%s)", formatTrainingLog(secondText)), this.highlightSpan).build();
			return join(firstText, secondTextFormatted);
		}
	}

	private static class StatsRow
	{
		private CharSequence label;
		private CharSequence value;

		StatsRow(CharSequence label, CharSequence value)
		{
			this.label = label;
			this.value = value;
		}
	}
}
