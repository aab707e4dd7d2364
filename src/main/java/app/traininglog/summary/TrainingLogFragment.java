/*
 * Shows one day's workout as a draggable list of per-exercise summaries under a header holding the
 * day's comment, time range and duration, and measurement records, with a live timer row when a
 * running workout timer belongs to this date. Each load runs a LoadSummaryTask for the date, and
 * its callback, onDataLoaded, creates or updates the adapter, replaces the shared summaries list
 * and decides which header parts and empty-state views are visible. ChoiceListener drives
 * multi-select through the package-private list, summaries, lock and actionMode fields, while the
 * drop listener reorders summaries under the same lock and writes the new log order back to the
 * database. Subscribed events, registered between onResume and onPause, trigger quiet reloads,
 * timer refreshes or in-place group updates.
 */
package app.traininglog.summary;

import app.db.TrainingLogDao;
import app.db.WorkoutGroupDao;
import com.squareup.otto.Subscribe;
import app.task.ResultCallback;
import app.task.LoadSummaryTask;
import app.comment.WorkoutCommentDialogFragment;
import app.measurement.dialog.MeasurementRecordDialog;
import org.threeten.bp.Duration;
import workout.timer.DurationFormatter;
import workout.timer.TimeRangeFormatter;
import workout.timer.WorkoutTimeFragment;
import workout.timer.WorkoutTimerManager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.calendar.CalendarActivity;
import com.github.talderia.galtavo.feature.common.view.dragsortlistview.DragSortListView;
import com.github.talderia.galtavo.feature.measurement.header.MeasurementHeaderView;
import com.github.talderia.galtavo.feature.workouttime.WorkoutTimeDurationTicker;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.IdNamePair;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogSummary;
import com.github.talderia.galtavo.model.WorkoutComment;
import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.model.WorkoutTime;
import com.github.talderia.galtavo.model.event.CommentEvent;
import com.github.talderia.galtavo.model.event.ExerciseReplacedEvent;
import com.github.talderia.galtavo.model.event.MeasurementRecordUpdatedEvent;
import com.github.talderia.galtavo.model.event.WorkoutCommentEvent;
import com.github.talderia.galtavo.model.event.WorkoutGroupEvent;
import com.github.talderia.galtavo.model.event.WorkoutTimeUpdatedEvent;
import com.github.talderia.galtavo.model.event.WorkoutTimerStartedEvent;
import com.github.talderia.galtavo.model.event.WorkoutTimerStoppedEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainingLogFragment extends ListFragment {

	/**
	 * Argument key holding the date string this fragment shows.
	 */
	private static final String ARG_DATE = "date";

	// Views
	private View contentView;
	private View progressView;
	private View headerView;
	private View headerDivider;
	private View summaryView;
	/**
	 * Package-private so ChoiceListener can read checked ids, swap the selector and check rows.
	 */
	DragSortListView list;

	// Views
	private View timerView;
	private TextView durationText;
	/**
	 * Non-null only while a timer for this date is ticking; stopped and replaced by refreshTimer.
	 */
	private WorkoutTimeDurationTicker durationTicker;

	/**
	 * Current contextual action mode, set and cleared by ChoiceListener; null when no selection is
	 * active.
	 */
	ActionMode actionMode;
	private TextView emptyText;

	private TextView commentView;

	private View timeRowView;
	private TextView timeText;
	private TextView timeSummaryText;

	private MeasurementHeaderView measurementHeader;

	// Other
	private boolean listShown;
	/**
	 * Date string of the shown workout; passed to every load, dialog and DAO call made here.
	 */
	String date;
	/**
	 * Most recent load; cancelled before a new one starts and when the fragment is destroyed.
	 */
	private LoadSummaryTask loadTask;
	/**
	 * Summaries from the last completed load in display order; null until the first load finishes.
	 */
	List<TrainingLogSummary> summaries;
	/**
	 * Guards summaries while ChoiceListener scans them, the drop listener reorders them and group
	 * events update them.
	 */
	final Object lock = new Object();

	private final AbsListView.MultiChoiceModeListener choiceListener = new ChoiceListener(this);
	private final DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			List<TrainingLog> trainingLogs = new ArrayList<>();
			synchronized (lock) {
				// With no data loaded or either position out of range, nothing is reordered or
				// saved.
				if (summaries == null
						|| from >= summaries.size()
						|| to >= summaries.size()) {
					return;
				}

				// A drag from 0 to 2 over [A, B, C] removes A to give [B, C], then inserts it at 2
				// to give [B, C, A]; the logs are flattened as B's, C's, then A's.
				TrainingLogSummary trainingLogSummary = summaries.get(from);
				summaries.remove(from);
				summaries.add(to, trainingLogSummary);

				// The adapter is refreshed at once so the row stays where it was dropped.
				updateAdapter(summaries);

				// Flatten the training logs from the summaries for updating
				for (TrainingLogSummary summary : summaries) {
					trainingLogs.addAll(summary.getTrainingLogs());
				}
			}

			// The database write happens outside the lock, using the flattened list built inside
			// it.
			saveTrainingLogs(trainingLogs);
		}

	};

	// Callbacks
	private final ResultCallback<LoadSummaryTask.SummaryResult> loadCallback =
			result -> onDataLoadedStatic(this, result);

	/**
	 * The date is stored under ARG_DATE and read back from getArguments() in onCreate.
	 */
	public static TrainingLogFragment newInstance(String date) {
		TrainingLogFragment fragment = new TrainingLogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ARG_DATE, date);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		Bundle args = getArguments();
		// Without arguments the fragment falls back to the current date.
		date = args != null ? args.getString(ARG_DATE) : App.getCurrentDate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		View root = inflater.inflate(R.layout.fragment_training_log_summary, container, false);

		// Find views we need later
		bindSummaryViews(root);
		bindHeaderButtons(root);
		// setupList builds the header through createHeaderView, which assigns the header fields
		// that onDataLoaded later writes to.
		setupList(root);
		bindTimerView(root);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels any pending summary load as the fragment goes away.
		TaskUtils.cancel(loadTask);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Any open selection is finished so the action mode does not outlive the visible screen.
		clearActionMode();

		// Unregisters what onResume registers, so the pair stays balanced.
		InstanceHolder.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume reloads with the progress view, since data may have changed while paused.
		reload();
		refreshTimer();

		// The @Subscribe handlers below are registered only from here until onPause.
		InstanceHolder.getInstance().register(this);
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		// A hidden page loses its selection; becoming visible changes nothing.
		if (!visible) {
			clearActionMode();
		}
	}

	public void reload() {
		startLoad(true);
	}

	public void startLoad(boolean showProgress) {
		if (showProgress) {
			// Only the progress path hides content; quiet reloads swap data in place when the
			// callback arrives.
			setListShown(false);
		}
		// Only the newest task is kept; an older one is cancelled first.
		TaskUtils.cancel(loadTask);
		loadTask = new LoadSummaryTask(requireActivity(), date, loadCallback);
		loadTask.execute();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// List positions count header rows, so with one header, position 1 is adapter item 0.
		TrainingLogSummary summary = getAdapter().getItem(position - l.getHeaderViewsCount());

		Exercise exercise = new Exercise();
		exercise.setId(summary.getExerciseId());
		exercise.setName(summary.getExerciseName());

		// Only the exercise id is passed on to the training log screen.
		startActivity(IntentFactory.createTrainingLogIntent(getActivity(), exercise.getId()));
	}

	public void setListShown(boolean shown) {
		setListShownAnimated(shown, true);
	}

	/**
	 * Does nothing if getActivity() is null or the requested state is already shown. While loading, the
	 * content is made INVISIBLE rather than GONE, so it keeps its layout space.
	 */
	public void setListShownAnimated(boolean shown, boolean animate) {
		if (getActivity() == null) {
			// The Fragment's UI is no longer attached to the Activity so we can't do anything
			return;
		}
		if (listShown == shown) {
			// Nothing to update
			return;
		}
		listShown = shown;
		if (shown) {
			if (animate) {
				progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
				contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			}
			progressView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
				contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			}
			progressView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.INVISIBLE);
		}
	}

	private void bindSummaryViews(View root) {
		contentView = root.findViewById(R.id.content);
		progressView = root.findViewById(R.id.progress);
		summaryView = root.findViewById(R.id.summary_container);
	}

	private void bindHeaderButtons(View root) {
		emptyText = (TextView) root.findViewById(R.id.summary_empty_text);
		root.findViewById(R.id.summary_add_exercise_button).setOnClickListener(view -> onAddExerciseStatic(this, view));
		root.findViewById(R.id.summary_copy_workout_button).setOnClickListener(view -> handleCopyWorkoutClick(this, view));
	}

	private void setupList(View root) {
		list = (DragSortListView) root.findViewById(android.R.id.list);
		// In ListView, setDivider(null) also resets the divider height to 0, so the height is set
		// afterwards to keep a gap between rows.
		list.setDivider(null);
		list.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.summary_list_divider_height));
		list.setHeaderDividersEnabled(true);
		// Header and footer are added as not selectable, so they are never checked as items;
		// selectAllItems uses their counts to skip them.
		list.addHeaderView(createHeaderView(), null, false);
		list.addFooterView(createFooterView(), null, false);
		list.setSelector(R.color.summary_list_selector_normal);
		// A long press starts a modal selection whose action mode is run by choiceListener.
		list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		list.setMultiChoiceModeListener(choiceListener);
		list.setDropListener(dropListener);

		// Marking content as shown lets the first reload's setListShown(false) actually switch to
		// the progress view instead of returning early.
		listShown = true;
	}

	private void bindTimerView(View root) {
		timerView = root.findViewById(R.id.timer_row);
		timerView.setOnClickListener(view -> onTimeRowClickStatic(this, view));

		durationText = (TextView) root.findViewById(R.id.timer_row_duration);
	}

	private View createFooterView() {
		// A plain empty view used only as the footer row.
		return new View(getActivity());
	}

	@SuppressLint("InflateParams")
	private View createHeaderView() {
		// Inflated with no parent; the list supplies layout params when it is added as a header.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_training_log_summary_header, null);
		headerDivider = headerView.findViewById(R.id.summary_header_divider);

		commentView = (TextView) headerView.findViewById(R.id.summary_header_comment_text);
		commentView.setOnClickListener(view -> onCommentClickStatic(this, view));

		timeRowView = headerView.findViewById(R.id.workout_time_row);
		timeRowView.setOnClickListener(view -> handleWorkoutTimeClick(this, view));

		timeText = (TextView) headerView.findViewById(R.id.summary_header_time_text);
		timeSummaryText = (TextView) headerView.findViewById(R.id.summary_header_duration_text);

		measurementHeader = (MeasurementHeaderView) headerView.findViewById(R.id.measurement_header);
		measurementHeader.setMeasurementViewItemLayoutResId(R.layout.view_measurement_header_item);
		measurementHeader.setOnMeasurementRecordClickListener(record -> onMeasurementStatic(this, record));

		return headerView;
	}

	private TrainingLogSummaryAdapter getAdapter() {
		// Returns null before the first load has set an adapter, so callers that may run earlier
		// check for it.
		return (TrainingLogSummaryAdapter) getListAdapter();
	}

	private void clearActionMode() {
		if (actionMode != null) {
			// Finishing triggers ChoiceListener.onDestroyActionMode, which clears actionMode.
			actionMode.finish();
		}
	}

	private void cancelDurationTicker() {
		if (durationTicker != null) {
			durationTicker.stop();
			// Reset so refreshTimer and later calls see no active ticker.
			durationTicker = null;
		}
	}

	final void clearDialogFragments() {
		// Tags match those ChoiceListener uses when it opens the workout-group dialogs.
		FragmentUtils.dismissDialogFragment(getParentFragmentManager(), "workout_group_dialog_fragment");
		FragmentUtils.dismissDialogFragment(getParentFragmentManager(), "workout_group_add_edit_dialog_fragment");
	}

	private void onCommentClick(View v) {
		openCommentDialog();
	}

	private void onWorkoutTimeClick(View v) {
		openWorkoutTimeDialog();
	}

	private void onTimeRowClick(View v) {
		openWorkoutTimeDialog();
	}

	private void onAddExerciseClick(View view) {
		openAddExercise();
	}

	private void onCopyWorkoutClick(View view) {
		openCopyWorkoutPicker();
	}

	private void onMeasurementClick(MeasurementRecord measurementRecord) {
		openMeasurementDialog(measurementRecord);
	}

	private void onDataLoaded(LoadSummaryTask.SummaryResult result) {
		if (getActivity() == null) {
			// The Fragment's UI is no longer attached to the Activity so we can't do anything
			return;
		}

		List<TrainingLogSummary> newSummaries = result.summaries;
		WorkoutComment comment = result.comment;
		WorkoutTime time = result.workoutTime;
		List<MeasurementRecord> measurements = result.measurements;

		boolean emptySummaries = CollectionUtils.isNullOrEmpty(newSummaries);
		boolean emptyMeasurements = CollectionUtils.isNullOrEmpty(measurements);

		// A comment counts only when it has non-empty text.
		boolean hasComment = comment != null && !TextUtils.isEmpty(comment.getComment());
		boolean hasTime = time != null;
		// Exercises do not count here; this flag only decides whether the header and its divider
		// show.
		boolean hasContent = !emptyMeasurements || hasComment || hasTime;

		// The adapter is built once on the first load and updated in place afterwards.
		if (getListAdapter() == null) {
			createAdapter(newSummaries);
		} else {
			updateAdapter(newSummaries);
		}

		// Replaced after the adapter so ChoiceListener and the drop listener work on the list now
		// displayed.
		summaries = newSummaries;

		// Refresh the header
		if (hasComment) {
			commentView.setText(comment.getComment());
			commentView.setVisibility(View.VISIBLE);
		} else {
			commentView.setVisibility(View.GONE);
		}

		if (hasTime) {
			CharSequence range = TimeRangeFormatter.formatTimeRange(requireContext(), time);
			CharSequence duration = DurationFormatter.formatWorkoutDuration(time, DurationFormatter.DurationStyle.SHORT);
			timeText.setText(range);
			timeSummaryText.setText(duration);
			timeRowView.setVisibility(View.VISIBLE);
		} else {
			timeRowView.setVisibility(View.GONE);
		}

		if (!emptyMeasurements) {
			measurementHeader.setRecords(measurements);
			measurementHeader.setVisibility(View.VISIBLE);
		} else {
			measurementHeader.setVisibility(View.GONE);
		}

		int visibility = hasContent ? View.VISIBLE : View.GONE;
		headerDivider.setVisibility(visibility);
		headerView.setVisibility(visibility);

		// Empty summary view
		if (!emptySummaries) {
			// Exercises present: the list carries rows and the empty-state container is hidden.
			list.setVisibility(View.VISIBLE);
			summaryView.setVisibility(View.GONE);

		} else if (hasContent) {
			// No exercises but header content: the container only wraps its content with the empty
			// text hidden, and the list stays visible so its header shows.
			android.widget.LinearLayout.LayoutParams params =
					new android.widget.LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			summaryView.setLayoutParams(params);

			emptyText.setVisibility(View.GONE);
			summaryView.setVisibility(View.VISIBLE);
			list.setVisibility(View.VISIBLE);

		} else {
			// Nothing at all: the container takes the remaining height with weight 1 and shows the
			// empty text, and the list, header included, is hidden.
			android.widget.LinearLayout.LayoutParams params
					= new android.widget.LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							0,
							1f);
			summaryView.setLayoutParams(params);

			emptyText.setVisibility(View.VISIBLE);
			summaryView.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		}

		// After a quiet reload content is already showing, so this only changes the view after a
		// progress-view load.
		setListShown(true);
	}

	private void showDuration(Duration duration) {
		CharSequence formattedDuration = DurationFormatter.formatDuration(
				duration, DurationFormatter.DurationStyle.LONG);
		// Receives each duration the ticker reports and shows it in the long style.
		durationText.setText(formattedDuration);
	}

	private void refreshTimer() {
		WorkoutTimerManager manager = new WorkoutTimerManager(requireContext());
		WorkoutTimerManager.State state = manager.getState();
		// The timer row shows only when a timer is running for this fragment's date; a timer for
		// another day hides it.
		if (state == null || !state.getWorkoutDate().equals(date)) {
			cancelDurationTicker();
			ViewUtils.setVisible(timerView, false);
		} else {
			// The existing ticker is stopped first so at most one updates durationText.
			cancelDurationTicker();
			durationTicker = new WorkoutTimeDurationTicker(
					getViewLifecycleOwner(), state.getStartInstant(), duration -> showDurationStatic(this, duration));
			ViewUtils.setVisible(timerView, true);
		}
	}

	final void setDragModeEnabled(boolean enabled) {
		// Change both the adapter and list drag settings
		TrainingLogSummaryAdapter adapter = getAdapter();
		// Either may be absent: the adapter before the first load, the list before the view is
		// created.
		if (adapter != null) {
			adapter.setDragEnabled(enabled);
		}

		if (list != null) {
			list.setDragEnabled(enabled);
		}
	}

	private void createAdapter(List<TrainingLogSummary> entries) {
		// Settings are read when the adapter is built; updateAdapter re-reads them on every later
		// load.
		setListAdapter(new TrainingLogSummaryAdapter(requireActivity(), getParentFragmentManager(), entries,
				AppSettings.isMarkSetsComplete(),
				AppSettings.getHomeScreenSetLimit(),
				AppSettings.getHomeScreenCategoryVisibility()));
	}

	private void openMeasurementDialog(MeasurementRecord measurementRecord) {
		MeasurementRecordDialog dialogFragment = MeasurementRecordDialog.newInstanceForRecord(measurementRecord.getId());
		FragmentUtils.showDialogFragment(getParentFragmentManager(), dialogFragment, "measurement_record_dialog_fragment");
	}

	private void openCommentDialog() {
		WorkoutCommentDialogFragment fragment = WorkoutCommentDialogFragment.newInstance(date);
		FragmentUtils.showDialogFragment(getParentFragmentManager(), fragment, "workout_comment_dialog_fragment");
	}

	private void openWorkoutTimeDialog() {
		WorkoutTimeFragment fragment = WorkoutTimeFragment.createWithWorkoutDate(date);
		FragmentUtils.showDialogFragment(getParentFragmentManager(), fragment, "workout_time_dialog_fragment");
	}

	private void openAddExercise() {
		startActivity(IntentFactory.createExerciseListIntent(getActivity()));
	}

	private void openCopyWorkoutPicker() {
		startActivity(IntentFactory.createCalendarIntentWithOptions(getActivity(), CalendarActivity.CalendarOptions.COPY_OTHER_WORKOUT));
	}

	private void updateAdapter(List<TrainingLogSummary> entries) {
		getAdapter().updateItems(entries,
				AppSettings.isMarkSetsComplete(),
				AppSettings.getHomeScreenSetLimit(),
				AppSettings.getHomeScreenCategoryVisibility());
	}

	private void saveTrainingLogs(List<TrainingLog> trainingLogs) {
		TrainingLogDao dao = new TrainingLogDao(getActivity());
		// Stores the day's logs in the given order; on failure the screen order may differ from
		// what is stored, so the selection is dropped and the list fully reloaded.
		boolean result = dao.replaceDayLogsWithIds(date, trainingLogs);
		if (!result) {
			Toast.makeText(getActivity(), R.string.summary_reorder_failed, Toast.LENGTH_SHORT).show();

			clearActionMode();
			startLoad(true);
		}
	}

	// Event handling

	@SuppressWarnings("unused")
	@Subscribe
	public void onCommentEvent(CommentEvent event) {
		// Only deletions reload here; other comment actions are ignored.
		if (event.getAction() == CommentEvent.Action.DELETE) {
			startLoad(false);
		}
	}

	@Subscribe
	public void onExerciseReplacedEvent(ExerciseReplacedEvent event) {
		// This and the following update handlers reload without the progress view, so the current
		// content stays visible.
		startLoad(false);
	}

	@Subscribe
	public void onWorkoutCommentEvent(WorkoutCommentEvent event) {
		startLoad(false);
	}

	@Subscribe
	public void onWorkoutTimeUpdatedEvent(WorkoutTimeUpdatedEvent event) {
		startLoad(false);
	}

	@Subscribe
	public void onMeasurementRecordUpdatedEvent(MeasurementRecordUpdatedEvent event) {
		startLoad(false);
	}

	@Subscribe
	public void onWorkoutTimerStartedEvent(WorkoutTimerStartedEvent event) {
		// Timer starts and stops only affect the timer row, not the summaries.
		refreshTimer();
	}

	@Subscribe
	public void onWorkoutTimerStoppedEvent(WorkoutTimerStoppedEvent event) {
		refreshTimer();
	}

	@Subscribe
	public void onWorkoutGroupEvent(WorkoutGroupEvent event) {
		// Updates are skipped without an open action mode or when the group belongs to another
		// date.
		if (actionMode == null
				|| !date.equals(event.getWorkoutGroup().getDate())) {
			// Only refresh the group details while an ActionMode is open
			return;
		}

		// Groups for the date are re-queried rather than taken from the event, so each summary's
		// group fields reflect what is stored.
		List<WorkoutGroup> workoutGroups = new WorkoutGroupDao(getActivity()).queryByDate(date);

		// Go through each exercise and if it is listed, grab the details and update it
		synchronized (lock) {
			// Each summary takes the first group listing its exercise id; with none, its group id,
			// name and colour reset to 0, null and 0.
			for (TrainingLogSummary trainingLogSummary : summaries) {
				CollectionUtils.Matcher<IdNamePair> trainingLogMatcher =
						pair -> matchesExerciseStatic(trainingLogSummary, pair);
				WorkoutGroup workoutGroup = CollectionUtils.findFirst(workoutGroups,
						group -> groupHasExerciseStatic(trainingLogMatcher, group));

				trainingLogSummary.setWorkoutGroupId(workoutGroup != null ? workoutGroup.getId() : 0);
				trainingLogSummary.setWorkoutGroupName(workoutGroup != null ? workoutGroup.getName() : null);
				trainingLogSummary.setWorkoutGroupColour(workoutGroup != null ? workoutGroup.getColour() : 0);
			}
		}

		// Once that's complete, do a full refresh of the list
		BaseAdapter adapter = getAdapter();
		if (adapter != null) {
			// Summaries were changed in place, so the adapter only needs notifying.
			adapter.notifyDataSetChanged();
		}
	}

	// Listener entry points

	public static void onCommentClickStatic(TrainingLogFragment fragment, View view) {
		// Static entry points used by the listener lambdas; each forwards to the matching instance
		// method.
		fragment.onCommentClick(view);
	}

	public static void handleWorkoutTimeClick(TrainingLogFragment fragment, View view) {
		fragment.onWorkoutTimeClick(view);
	}

	public static void handleCopyWorkoutClick(TrainingLogFragment fragment, View view) {
		fragment.onCopyWorkoutClick(view);
	}

	public static void onAddExerciseStatic(TrainingLogFragment fragment, View view) {
		fragment.onAddExerciseClick(view);
	}

	public static void onTimeRowClickStatic(TrainingLogFragment fragment, View view) {
		fragment.onTimeRowClick(view);
	}

	public static void onMeasurementStatic(TrainingLogFragment fragment, MeasurementRecord record) {
		fragment.onMeasurementClick(record);
	}

	public static void onDataLoadedStatic(TrainingLogFragment fragment, LoadSummaryTask.SummaryResult result) {
		fragment.onDataLoaded(result);
	}

	public static void showDurationStatic(TrainingLogFragment fragment, Duration duration) {
		fragment.showDuration(duration);
	}

	public static boolean matchesExerciseStatic(TrainingLogSummary summary, IdNamePair pair) {
		return matchesExercise(summary, pair);
	}

	private static boolean matchesExercise(TrainingLogSummary summary, IdNamePair pair) {
		// Matches on id alone; the pair's name is not compared.
		return pair.getId() == summary.getExerciseId();
	}

	public static boolean groupHasExerciseStatic(CollectionUtils.Matcher<IdNamePair> trainingLogSummaryMatcher, WorkoutGroup workoutGroup) {
		return groupHasExercise(trainingLogSummaryMatcher, workoutGroup);
	}

	private static boolean groupHasExercise(CollectionUtils.Matcher<IdNamePair> trainingLogSummaryMatcher, WorkoutGroup workoutGroup) {
		// True when any id/name pair in the group satisfies the matcher.
		return CollectionUtils.hasMatch(workoutGroup.getExerciseIdNamePairs(),
				trainingLogSummaryMatcher);
	}

}
