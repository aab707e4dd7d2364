/*
 * Shows one workout's training logs as a checkable list and turns the checked logs into plain text
 * to share. newInstance stores the date and onCreate reads it back. onCreateView adds three
 * buttons and the info header, and onRestoreViewState starts a LoadSummaryTask whose result fills
 * the list once and rebinds the header. The options dialog writes each checkbox straight to a
 * boolean preference, and buildShareText checks those settings to choose which lines to emit. The
 * small listener and callback classes in this package call the static bridge methods here, which
 * forward to private instance methods.
 */
package app.workout.share;

import app.training.view.TrainingLogListFragment;
import app.training.view.WorkoutInfoView;

import workout.timer.DurationFormatter;
import workout.timer.TimeRangeFormatter;

import app.db.CommentDao;
import app.db.MeasurementRecordDao;
import app.db.WorkoutCommentDao;
import app.db.WorkoutTimeDao;

import app.task.LoadSummaryTask;
import app.task.ResultCallback;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Comment;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.ExerciseType;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogSummary;
import com.github.talderia.galtavo.model.WorkoutComment;
import com.github.talderia.galtavo.model.WorkoutTime;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.WeightConverter;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.RecordFilter;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkoutShareFragment extends TrainingLogListFragment {

	private WorkoutInfoView infoView;

	/**
	 * Created once per fragment and reused by every load. It forwards results to onSummaryReceived
	 * through onSummaryLoaded.
	 */
	private final ResultCallback<LoadSummaryTask.SummaryResult> loadCallback = new SummaryLoadCallback(this);

	/**
	 * The current load, if any. It is cancelled before a replacement starts and again in
	 * onDestroy.
	 */
	private LoadSummaryTask loadTask;

	/**
	 * Date key from the arguments, null if the fragment has no arguments. It selects the
	 * summaries, workout time, comments and measurement, and is parsed as an ISO date for the
	 * heading.
	 */
	private String workoutDate;

	private void onCopyButtonClick(View view) {
		copyWorkoutText();
	}

	private void onDismissButtonClick(View view) {
		dismiss();
	}

	private void onShareButtonClick(View view) {
		showShareOptionsDialog();
	}

	private void onSummaryReceived(LoadSummaryTask.SummaryResult result) {
		showSummary(result);
	}

	/**
	 * Static bridges like this one let the separate listener classes reach private members; each
	 * one only forwards its arguments.
	 */
	public static void onShareOptionsClick(WorkoutShareFragment fragment, View view) {
		fragment.onShareButtonClick(view);
	}

	public static void onShareOptionToggled(String preferenceKey, CheckBox checkBox, View view) {
		saveOptionFlag(preferenceKey, checkBox, view);
	}

	public static void onDismissClick(WorkoutShareFragment fragment, View view) {
		fragment.onDismissButtonClick(view);
	}

	public static void appendCommentLine(WorkoutShareFragment fragment, StringBuilder builder, String separator, Comment comment) {
		fragment.appendComment(builder, separator, comment);
	}

	public static boolean filterMeasurement(RecordFilter filter, MeasurementRecord record) {
		return recordMatchesDate(filter, record);
	}

	public static void onSummaryLoaded(WorkoutShareFragment fragment, LoadSummaryTask.SummaryResult result) {
		fragment.onSummaryReceived(result);
	}

	public static void onCopyClick(WorkoutShareFragment fragment, View view) {
		fragment.onCopyButtonClick(view);
	}

	private void showSummary(LoadSummaryTask.SummaryResult result) {
		// The list is filled only while it is empty, so a repeated load does not add duplicate
		// headers and logs. The info header is rebound on every result.
		if (CollectionUtils.isNullOrEmpty(getListItems())) {
			bindSummaries(result);
		}
		showWorkoutInfo(result);
	}

	private void showShareOptionsDialog() {
		// Inflated with a null parent because the dialog supplies its own container.
		View optionsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_options, null);
		// Each of the eleven options mirrors one preference key read with a false default, so an
		// option starts unchecked until the user enables it.
		setupOptionCheckBox(optionsView, R.id.share_option_show_prs, "share_workout_show_prs");
		setupOptionCheckBox(optionsView, R.id.share_option_show_comments, "share_workout_show_comments");
		setupOptionCheckBox(optionsView, R.id.share_option_show_workout_time, "share_workout_show_workout_time");
		setupOptionCheckBox(optionsView, R.id.share_option_show_groups, "share_workout_show_groups");
		setupOptionCheckBox(optionsView, R.id.share_option_show_body_weight, "share_workout_show_body_weight");
		setupOptionCheckBox(optionsView, R.id.share_option_show_workout_volume, "share_workout_show_workout_volume");
		setupOptionCheckBox(optionsView, R.id.share_option_show_workout_sets, "share_workout_show_workout_sets");
		setupOptionCheckBox(optionsView, R.id.share_option_show_workout_reps, "share_workout_show_workout_reps");
		setupOptionCheckBox(optionsView, R.id.share_option_show_exercise_volume, "share_workout_show_exercise_volume");
		setupOptionCheckBox(optionsView, R.id.share_option_show_exercise_sets, "share_workout_show_exercise_sets");
		setupOptionCheckBox(optionsView, R.id.share_option_show_exercise_reps, "share_workout_show_exercise_reps");

		// Done has no listener and only closes the dialog, because each toggle was already saved
		// when it was clicked.
		new AlertDialog.Builder(getActivity())
			.setTitle(R.string.share_options)
			.setView(optionsView)
			.setPositiveButton(R.string.done, null)
			.create()
			.show();
	}

	private void setupOptionCheckBox(View parentView, int checkBoxId, final String preferenceKey) {
		CheckBox checkBox = ViewUtils.findView(parentView, checkBoxId);
		checkBox.setChecked(AppSettings.getBooleanPref(preferenceKey, false));
		// The listener reads the checkbox at click time, after CheckBox has flipped its state, and
		// writes it under the same key read above.
		checkBox.setOnClickListener(new ShareOptionToggleListener(preferenceKey, checkBox));
	}

	/**
	 * Returns the text for one field of a log. A null or unhandled field, or a value that is not
	 * positive, gives an empty string, which buildShareText uses to skip that part.
	 */
	private String formatField(TrainingLog log, ExerciseField field) {
		if (field == null) {
			return "";
		}

		if (field == ExerciseField.WEIGHT) {
			if (log.getWeight() > 0) {
				return getString(R.string.format_share_weight,
					String.valueOf(log.getWeight()),
					log.getWeightUnit().shortString(requireContext()));
			}
			return "";
		}

		if (field == ExerciseField.REPS) {
			// Reps are printed even when zero if the exercise also records weight, so a weighted
			// set keeps its reps part. The plural form is chosen by the rep count.
			if (log.getReps() > 0 || log.getExerciseType().has(ExerciseField.WEIGHT)) {
				return getString(R.string.format_share_reps,
					String.valueOf(log.getReps()),
					getResources().getQuantityString(R.plurals.reps_units, log.getReps()));
			}
			return "";
		}

		if (field == ExerciseField.DISTANCE) {
			if (log.getDistanceRounded() > 0) {
				return getString(R.string.format_share_distance,
					String.valueOf(log.getDistanceRounded()),
					log.getDistanceUnit().shortString());
			}
			return "";
		}

		if (field == ExerciseField.TIME) {
			if (log.getDurationSeconds() > 0) {
				return DateUtils.formatDuration(log.getDurationSeconds());
			}
			return "";
		}

		return "";
	}

	private void copyWorkoutText() {
		// Two guards: a workout with no logs at all and one with no checked logs show different
		// toasts, and neither shares anything.
		if (getExerciseLogCount() <= 0) {
			ToastUtils.showToast(getActivity(), R.string.workout_empty_state);
			return;
		}

		List<TrainingLog> logs = getCheckedLogs();
		if (CollectionUtils.isNullOrEmpty(logs)) {
			ToastUtils.showToast(getActivity(), R.string.exercise_empty_state);
			return;
		}

		// The text is sent as a share intent titled with the share-workout string, and the
		// fragment is dismissed right after the intent starts.
		Intent shareIntent = IntentFactory.createShareTextIntent(
			buildShareText(logs),
			getString(R.string.do_share_workout));

		startActivity(shareIntent);
		dismiss();
	}

	/**
	 * Workout-wide totals. Volume is metric weight times reps, added only for types with both
	 * fields; reps are added only for types with reps; every log counts as one set. For example,
	 * logs of 100 x 5 and 80 x 8 give volume 1140, 13 reps and 2 sets.
	 */
	private Totals computeTotals(List<TrainingLog> logs) {
		Totals totals = new Totals();
		for (TrainingLog log : logs) {
			ExerciseType exerciseType = log.getExerciseType();
			if (exerciseType.has(ExerciseField.WEIGHT, ExerciseField.REPS)) {
				totals.totalWeight += log.getMetricWeight() * log.getReps();
			}
			if (exerciseType.has(ExerciseField.REPS)) {
				totals.repCount += log.getReps();
			}
			totals.setCount++;
		}
		return totals;
	}

	/**
	 * Same accumulation as computeTotals, but keyed by exercise id, with a Totals created the
	 * first time an id appears.
	 */
	private HashMap<Long, Totals> groupByExercise(List<TrainingLog> logs) {
		HashMap<Long, Totals> totalsByExercise = new HashMap<>();
		for (TrainingLog log : logs) {
			Totals totals = totalsByExercise.get(log.getExerciseId());
			if (totals == null) {
				totals = new Totals();
				totalsByExercise.put(log.getExerciseId(), totals);
			}
			ExerciseType exerciseType = log.getExerciseType();
			if (exerciseType.has(ExerciseField.WEIGHT, ExerciseField.REPS)) {
				totals.totalWeight += log.getMetricWeight() * log.getReps();
			}
			if (exerciseType.has(ExerciseField.REPS)) {
				totals.repCount += log.getReps();
			}
			totals.setCount++;
		}
		return totalsByExercise;
	}

	/**
	 * totalWeight is built from metric weights and converted with fromKilograms only when printed.
	 */
	private static class Totals {
		double totalWeight;
		int repCount;
		int setCount;
	}

	/**
	 * Picks the first enabled record, in the DAO's order, whose date matches workoutDate. The
	 * caller treats a null result or an id of 0 or less as no record.
	 */
	private MeasurementRecord loadLatestMeasurement() {
		RecordFilter filter = new RecordFilter<>(workoutDate);
		return CollectionUtils.findFirst(
			new MeasurementRecordDao(getActivity()).getEnabledRecords(1L),
			new RecordFilterCallback(filter));
	}

	/**
	 * Builds the text in a fixed order: date, workout time, body weight, workout volume, sets,
	 * reps and workout comment, then one block per exercise with its totals and one bullet line
	 * per log. Each optional line is gated by its AppSettings switch.
	 */
	private String buildShareText(List<TrainingLog> logs) {
		String dateText = getString(R.string.format_share_workout_date,
			DateUtils.formatLongDate(DateUtils.parseIsoDate(workoutDate)));

		Totals totals = computeTotals(logs);
		Map<Long, Totals> totalsByExercise = groupByExercise(logs);
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		// One DAO, reused for every per-log comment lookup in the loop below.
		CommentDao commentDao = new CommentDao(requireActivity());

		StringBuilder builder = new StringBuilder();
		builder.append(dateText).append("\n");

		if (AppSettings.isShareWorkoutShowWorkoutTime()) {
			Optional<WorkoutTime> maybeTime = new WorkoutTimeDao(requireActivity()).findByDate(workoutDate);
			if (maybeTime.isPresent()) {
				WorkoutTime time = maybeTime.get();
				CharSequence timeRange = TimeRangeFormatter.formatTimeRange(requireActivity(), time);
				CharSequence duration = DurationFormatter.formatWorkoutDuration(time, DurationFormatter.DurationStyle.SHORT);
				builder.append(getString(R.string.format_share_workout_time, timeRange, duration)).append("\n");
			}
		}

		if (AppSettings.isShareWorkoutShowBodyWeight()) {
			MeasurementRecord measurement = loadLatestMeasurement();
			// A record with an id of 0 or less is skipped, the same as null.
			if (measurement != null && measurement.getId() > 0) {
				builder.append(getString(R.string.format_share_body_weight,
					String.valueOf(measurement.getValueRounded()),
					measurement.getUnitName())).append("\n");
			}
		}

		if (AppSettings.isShareWorkoutShowWorkoutVolume()) {
			// Workout volume is converted to the default weight unit, while exercise volume below
			// uses the weight unit of that exercise's first log in the run.
			builder.append(getString(R.string.format_share_workout_volume,
				numberFormat.format(WeightConverter.fromKilograms(totals.totalWeight, WeightConverter.getDefaultWeightUnit())),
				WeightConverter.getDefaultWeightUnit().shortString(requireContext()))).append("\n");
		}

		if (AppSettings.isShareWorkoutShowWorkoutSets()) {
			builder.append(getString(R.string.format_share_workout_sets,
				String.valueOf(totals.setCount))).append("\n");
		}

		if (AppSettings.isShareWorkoutShowWorkoutReps()) {
			builder.append(getString(R.string.format_share_workout_reps,
				String.valueOf(totals.repCount))).append("\n");
		}

		if (AppSettings.isShareWorkoutShowComments()) {
			Optional<WorkoutComment> workoutComment =
				new WorkoutCommentDao(getActivity()).getByDate(workoutDate);
			if (workoutComment.orNull() != null) {
				WorkoutComment comment = workoutComment.orNull();
				if (!TextUtils.isEmpty(comment.getComment())) {
					// A blank line separates the workout comment from the lines above it.
					builder.append("\n").append(comment.getComment()).append("\n");
				}
			}
		}

		// -1 means no exercise yet, so the first log always starts a header, provided no real
		// exercise id is -1.
		long currentExerciseId = -1;
		for (int i = 0; i < logs.size(); i++) {
			TrainingLog log = logs.get(i);
			ExerciseType exerciseType = log.getExerciseType();

			// A header starts whenever the exercise id differs from the previous log's, so logs
			// are expected in runs per exercise. An exercise split across two runs gets two
			// headers, and each shows the totals for all of its logs.
			if (log.getExerciseId() != currentExerciseId) {
				currentExerciseId = log.getExerciseId();
				builder.append("\n")
					.append(getString(R.string.format_share_exercise_name, log.getExerciseName()));

				if (log.getWorkoutGroupId() > 0 && AppSettings.isShareWorkoutShowGroups()) {
					builder.append(" ").append(getString(R.string.format_share_workout_group_name, log.getWorkoutGroupName()));
				}
				builder.append("\n");

				// Totals come from groupByExercise over the same list, so every id in logs has an
				// entry here.
				Totals exerciseTotal = totalsByExercise.get(log.getExerciseId());
				if (exerciseTotal != null) {
					if (AppSettings.isShareWorkoutShowExerciseVolume()
							&& exerciseType.has(ExerciseField.WEIGHT, ExerciseField.REPS)) {
						builder.append(getString(R.string.format_share_exercise_volume,
							numberFormat.format(WeightConverter.fromKilograms(exerciseTotal.totalWeight, log.getWeightUnit())),
							log.getWeightUnit().shortString(requireContext()))).append("\n");
					}
					if (AppSettings.isShareWorkoutShowExerciseSets()) {
						builder.append(getString(R.string.format_share_exercise_sets,
							String.valueOf(exerciseTotal.setCount))).append("\n");
					}
					if (AppSettings.isShareWorkoutShowExerciseReps()
							&& exerciseType.has(ExerciseField.REPS)) {
						builder.append(getString(R.string.format_share_exercise_reps,
							String.valueOf(exerciseTotal.repCount))).append("\n");
					}
				}
			}

			// Each log becomes one bullet line.
			builder.append(getString(R.string.format_share_bullet)).append(" ");

			ExerciseField firstField = exerciseType.getFirstField();
			ExerciseField secondField = exerciseType.getSecondField();
			String firstFieldText = formatField(log, firstField);
			String secondFieldText = formatField(log, secondField);

			// Fields that format to empty are skipped. The separator is added only when both
			// fields have text: x for weight-and-reps types and a dash otherwise.
			if (!TextUtils.isEmpty(firstFieldText)) {
				builder.append(firstFieldText);
			}
			if (!TextUtils.isEmpty(secondFieldText)) {
				if (!TextUtils.isEmpty(firstFieldText)) {
					String separator = exerciseType.has(ExerciseField.WEIGHT, ExerciseField.REPS) ? "x" : "-";
					builder.append(" ").append(separator).append(" ");
				}
				builder.append(secondFieldText);
			}

			if (log.isPersonalRecord() && AppSettings.isShareWorkoutShowPrs()) {
				builder.append(" ").append(getString(R.string.format_share_workout_pr));
			}

			if (log.hasComment() && AppSettings.isShareWorkoutShowComments()) {
				// ifPresent runs CommentAppendCallback only when a comment exists, and the comment
				// is appended after one space through appendComment.
				commentDao.findForOwner(log.getId())
					.ifPresent(new CommentAppendCallback(this, builder, " "));
			}

			// Newlines go between bullet lines, so the text does not end with one.
			if (i != logs.size() - 1) {
				builder.append("\n");
			}
		}

		return builder.toString();
	}

	/**
	 * Called back from CommentAppendCallback while buildShareText is still filling the same
	 * builder.
	 */
	private void appendComment(StringBuilder builder, String separator, Comment comment) {
		builder.append(separator);
		builder.append(getString(R.string.format_share_workout_comment, comment.getComment()));
	}

	private void readDateArgument() {
		Bundle args = getArguments();
		if (args != null) {
			// Reads the key written by newInstance, so the two strings must stay the same.
			workoutDate = args.getString("date");
		}
	}

	private void showWorkoutInfo(LoadSummaryTask.SummaryResult result) {
		// infoView must already exist; setupInfoView creates it when the view is created.
		infoView.bindWorkoutInfo(result.comment, result.workoutTime);
	}

	@SuppressLint("InflateParams")
	private void setupInfoView() {
		infoView = new WorkoutInfoView(requireContext());
		// Added through the parent fragment as a header view above the logs.
		addHeaderView(infoView);
	}

	private void bindSummaries(LoadSummaryTask.SummaryResult result) {
		List<TrainingLogSummary> summaries = result.summaries;

		// With no summaries the empty state is shown and no rows are added.
		if (CollectionUtils.isNullOrEmpty(summaries)) {
			setEmptyState(true);
			return;
		}

		// Each summary adds a header row followed by its logs, the mix that TrainingLogAdapter
		// tells apart by type.
		for (TrainingLogSummary summary : summaries) {
			addHeader(summary.getExerciseId(), summary.getExerciseName(), summary.getWorkoutGroupColour());
			addLogs(summary.getTrainingLogs());
		}
		refreshList();
		// After the refresh every row is checked, so by default the share covers all logs.
		setAllChecked(true);
	}

	private static boolean recordMatchesDate(RecordFilter filter, MeasurementRecord record) {
		return filter.matches(record.getDate());
	}

	/**
	 * Puts the date in the arguments bundle so it survives fragment recreation, which fields set
	 * on a plain constructor would not.
	 */
	public static WorkoutShareFragment newInstance(String date) {
		Bundle args = new Bundle();
		args.putString("date", date);
		WorkoutShareFragment fragment = new WorkoutShareFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readDateArgument();
		// The add button stays hidden in this fragment.
		setAddButtonVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Copy, dismiss and options take the tertiary, primary and secondary button slots.
		setTertiaryButton(R.string.do_copy, new CopyClickListener(this));
		setPrimaryButton(R.string.dismiss, new DismissClickListener(this));
		setSecondaryButton(R.string.share_options, new ShareButtonClickListener(this));
		setupInfoView();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TaskUtils.cancel(loadTask);
	}

	@Override
	protected void onRestoreViewState(Bundle savedInstanceState) {
		// Any earlier load is cancelled first, so only the newest task reports back, and each call
		// starts a fresh load for workoutDate.
		TaskUtils.cancel(loadTask);
		loadTask = new LoadSummaryTask(requireActivity(), workoutDate, loadCallback);
		loadTask.execute();
	}

	@Override
	protected int getEmptyMessageResId() {
		return R.string.workout_empty_state;
	}

	@Override
	protected int getDialogTitleResId() {
		return R.string.do_share_workout;
	}

	private static void saveOptionFlag(String preferenceKey, CheckBox checkBox, View view) {
		// The view argument is the clicked checkbox itself; the state is read from the checkBox
		// captured in the listener.
		AppSettings.putBooleanPref(preferenceKey, checkBox.isChecked());
	}

}
