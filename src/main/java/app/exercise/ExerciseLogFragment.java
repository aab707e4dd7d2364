/*
 * Lists the training logs a LoadSummaryTask returns for one date, with an optional header for the
 * day's comment, workout time and measurements, and highlights the exercise the screen was opened
 * for. onCreate reads the date and exercise id, and onCreateView builds the list and its header.
 * onActivityCreated then starts the load, whose result comes back through ExerciseDataListener
 * into bindData. bindData fills the adapter, shows or hides each header part, and chooses between
 * the list and the empty view. Clicks arrive through small listener classes and the static handle
 * methods, and each opens a dialog; bus events received while resumed trigger a full reload.
 */
package app.exercise;

import workout.timer.DurationFormatter;
import workout.timer.TimeRangeFormatter;
import workout.timer.WorkoutTimeFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.measurement.header.MeasurementHeaderView;
import com.github.talderia.galtavo.model.MeasurementRecord;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogSummary;
import com.github.talderia.galtavo.model.WorkoutComment;
import com.github.talderia.galtavo.model.WorkoutTime;
import com.github.talderia.galtavo.model.event.CommentEvent;
import com.github.talderia.galtavo.model.event.MeasurementRecordUpdatedEvent;
import com.github.talderia.galtavo.model.event.WorkoutCommentEvent;
import com.github.talderia.galtavo.model.event.WorkoutTimeUpdatedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import com.squareup.otto.Subscribe;
import app.task.ResultCallback;
import app.exercise.dialog.SetDetailDialogFragment;
import app.exercise.dialog.ExerciseStatsDialogFragment;
import app.comment.WorkoutCommentDialogFragment;
import app.measurement.dialog.MeasurementRecordDialog;
import app.task.LoadSummaryTask;

import java.util.ArrayList;
import java.util.List;

public class ExerciseLogFragment extends Fragment {

    /**
     * Both come from arguments. The date drives the load and the dialogs, while exerciseId only
     * picks which group names the adapter highlights.
     */
    private String date;
    private long exerciseId;

    /**
     * The adapter outlives the list view: bindData reuses it after the view is recreated and
     * attaches it to the new list if needed.
     */
    private TrainingLogAdapter adapter;
    private ListView listView;
    private View emptyView;
    private View headerView;
    private MeasurementHeaderView measurementHeader;
    private TextView commentView;
    private View timeView;

    /**
     * Most recently started load, kept so the next load or onDestroy can cancel it.
     */
    private LoadSummaryTask loader;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header views take the first ListView positions. With one header, a tap on the first
            // log row arrives as position 1 and maps to adapter index 0.
            position -= listView.getHeaderViewsCount();

            TrainingLog log = adapter.getItem(position);
            showSetDialog(log);
        }
    };

    /**
     * Created once per fragment and passed to every LoadSummaryTask it starts.
     */
    private ResultCallback<LoadSummaryTask.SummaryResult> loadCallback = new ExerciseDataListener(this);

    public ExerciseLogFragment() {
    }

    public static ExerciseLogFragment newInstance(String date, long exerciseId) {
        ExerciseLogFragment fragment = new ExerciseLogFragment();

        Bundle args = new Bundle();
        args.putString("date", date);
        args.putLong("exercise_id", exerciseId);

        fragment.setArguments(args);

        return fragment;
    }

    private void readArgs() {
        Bundle args = getArguments();
        if (args != null) {
            date = args.getString("date");
            exerciseId = args.getLong("exercise_id");
        }
    }

    /**
     * Concatenates each summary's logs in the order returned. TrainingLogAdapter starts a name
     * header wherever consecutive logs change exercise, so this order decides the grouping. No
     * summaries gives an empty list.
     */
    private List<TrainingLog> flattenLogs(List<TrainingLogSummary> logSummaries) {
        List<TrainingLog> logs = new ArrayList<>();

        for (TrainingLogSummary summary : logSummaries) {
            logs.addAll(summary.getTrainingLogs());
        }

        return logs;
    }

    private void loadData() {
        // Cancels the previous task before the field is replaced, because loader is the only
        // reference later loads and onDestroy can cancel.
        TaskUtils.cancel(loader);

        // Only the date is passed, so the results cover the whole day rather than just exerciseId.
        loader = new LoadSummaryTask(requireContext(), date, loadCallback);
        loader.execute();
    }

    @SuppressLint("InflateParams")
    private View createHeader() {
        // Inflated without a parent because the ListView adds it as a header view later and
        // supplies its layout params.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.exercise_list_header, null);
        commentView = ViewUtils.findView(headerView, R.id.exercise_header_comment);
        commentView.setOnClickListener(new WorkoutCommentClickListener(this));
        timeView = headerView.findViewById(R.id.exercise_header_time);
        timeView.setOnClickListener(new WorkoutTimeClickListener(this));
        measurementHeader = ViewUtils.findView(headerView, R.id.exercise_header_measurement);
        measurementHeader.setMeasurementViewItemLayoutResId(R.layout.measurement_view_item_short);
        // Each header part is kept in a field so bindData can fill and hide it independently.
        measurementHeader.setOnMeasurementRecordClickListener(new MeasurementRecordSelectListener(this));

        return headerView;
    }

    private void showCommentDialog() {
        WorkoutCommentDialogFragment dialog = WorkoutCommentDialogFragment.newInstance(date);
        FragmentUtils.showDialogFragment(requireFragmentManager(), dialog, "workout_comment_dialog_fragment");
    }

    /**
     * Show the progress header dialog for the exercise and date of a training log.
     *
     * @param log the log to display stats for
     */
    private void showProgressHeaderDialog(TrainingLog log) {
        // Uses the tapped log's own exercise id and date, which may differ from the exercise this
        // fragment highlights. The builder also requests the exercise overview button.
        ExerciseStatsDialogFragment dialog = new ExerciseStatsDialogFragment.Builder(
            log.getExerciseId(),
            log.getDate()
        ).withExerciseOverviewButton().build();
        FragmentUtils.showDialogFragment(requireFragmentManager(), dialog, "exercise_progress_header_dialog_fragment");
    }

    /**
     * Show dialog containing the detail of a particular set from the exercise log.
     *
     * @param log the log representing the set
     */
    private void showSetDialog(TrainingLog log) {
        // Opened by a row tap in the list, as opposed to a group name tap, which opens the stats
        // dialog.
        SetDetailDialogFragment dialog = SetDetailDialogFragment.newInstance(log.getId(), false);
        FragmentUtils.showDialogFragment(requireFragmentManager(), dialog, "exercise_progress_set_dialog_fragment");
    }

    private void showMeasurementDialog(MeasurementRecord record) {
        MeasurementRecordDialog dialog = MeasurementRecordDialog.newInstanceForRecord(record.getId());
        FragmentUtils.showDialogFragment(requireFragmentManager(), dialog, "measurement_record_dialog_fragment");
    }

    private void showWorkoutTimeDialog() {
        WorkoutTimeFragment dialog = WorkoutTimeFragment.createWithWorkoutDate(date);
        FragmentUtils.showDialogFragment(requireFragmentManager(), dialog, "workout_time_dialog_fragment");
    }

    /**
     * These static bridges let the separate listener classes in this package reach the private
     * handlers. Each one forwards to the matching instance method.
     */
    public static void handleTimeClick(ExerciseLogFragment fragment, View view) {
        fragment.onTimeClick(view);
    }

    public static void handleDataLoaded(ExerciseLogFragment fragment, LoadSummaryTask.SummaryResult result) {
        fragment.onDataLoaded(result);
    }

    public static void handleLogClick(ExerciseLogFragment fragment, TrainingLog log) {
        fragment.onLogClick(log);
    }

    public static void handleMeasurementClick(ExerciseLogFragment fragment, MeasurementRecord record) {
        fragment.onMeasurementClick(record);
    }

    public static void handleCommentClick(ExerciseLogFragment fragment, View view) {
        fragment.onCommentClick(view);
    }

    private void bindData(LoadSummaryTask.SummaryResult result) {
        List<TrainingLog> logs = flattenLogs(result.summaries);
        List<MeasurementRecord> records = result.measurements;
        WorkoutComment comment = result.comment;
        WorkoutTime workoutTime = result.workoutTime;

        // Determine what content is present
        boolean hasLogs = !CollectionUtils.isNullOrEmpty(logs);
        boolean hasMeasurementRecords = !CollectionUtils.isNullOrEmpty(records);
        boolean hasComment = comment != null && !TextUtils.isEmpty(comment.getComment());
        boolean hasWorkoutTime = workoutTime != null;
        // The header shows if any of its three parts has content, independent of whether there are
        // logs.
        boolean hasHeader = hasMeasurementRecords || hasComment || hasWorkoutTime;
        // The empty view appears only when there are neither logs nor any header part. For
        // example, measurements with no logs keep the list visible, with only the header in it.
        boolean hasEmptyMessage = !hasLogs && !hasHeader;

        // Bind data
        if (adapter == null) {
            // The first bind creates the adapter with the highlight exercise id and a listener for
            // group name taps.
            adapter = new TrainingLogAdapter(getActivity(), getFragmentManager(), logs, new TrainingLogSelectListener(this), exerciseId);
            listView.setAdapter(adapter);
        } else {
            // After the view is recreated, listView is a new instance with no adapter, so the
            // retained adapter is reattached before its items are replaced.
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
            adapter.setItems(logs);
            adapter.notifyDataSetChanged();
        }

        if (hasComment) {
            commentView.setText(comment.getComment());
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }

        if (hasWorkoutTime) {
            bindTimeView(workoutTime);
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }

        if (hasMeasurementRecords) {
            measurementHeader.setRecords(records);
            measurementHeader.setVisibility(View.VISIBLE);
        } else {
            measurementHeader.setVisibility(View.GONE);
        }

        // Visibility is set on the whole header as well as on its parts, so an all-empty header
        // takes no space in the list.
        setHeaderVisible(hasHeader);
        setListVisible(!hasEmptyMessage);
        setEmptyViewVisible(hasEmptyMessage);
    }

    private void bindTimeView(WorkoutTime workoutTime) {
        // The time range and the short duration are both formatted from the same WorkoutTime into
        // the two text views of the time row.
        CharSequence timeRange = TimeRangeFormatter.formatTimeRange(requireContext(), workoutTime);
        CharSequence duration = DurationFormatter.formatWorkoutDuration(workoutTime, DurationFormatter.DurationStyle.SHORT);
        TextView timeRangeView = timeView.findViewById(R.id.exercise_header_time_text);
        TextView durationView = timeView.findViewById(R.id.exercise_header_duration_text);
        timeRangeView.setText(timeRange);
        durationView.setText(duration);
    }

    private void setHeaderVisible(boolean visible) {
        headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setEmptyViewVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setListVisible(boolean visible) {
        listView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Started here rather than in onCreate, so listView, the header views and emptyView from
        // onCreateView already exist when the callback binds.
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exercise_log, container, false);

        listView = ViewUtils.findView(rootView, R.id.logs_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setDivider(null);
        listView.setSelector(R.color.summary_list_selector_normal);
        listView.setClipToPadding(false);
        listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Passing false makes the header non-selectable, so taps on it don't reach
        // itemClickListener; its own child views handle their clicks.
        listView.addHeaderView(createHeader(), null, false);
        listView.setOnItemClickListener(itemClickListener);

        emptyView = ViewUtils.findView(rootView, R.id.logs_empty);
        // Hidden until bindData decides whether the day has anything to show.
        emptyView.setVisibility(View.GONE);

        return rootView;
    }

    private void onCommentClick(View ignore) {
        showCommentDialog();
    }

    private void onDataLoaded(LoadSummaryTask.SummaryResult result) {
        bindData(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands any unfinished load to TaskUtils.cancel when the fragment is destroyed.
        TaskUtils.cancel(loader);
    }

    private void onLogClick(TrainingLog log) {
        showProgressHeaderDialog(log);
    }

    private void onMeasurementClick(MeasurementRecord record) {
        showMeasurementDialog(record);
    }

    private void onTimeClick(View ignore) {
        showWorkoutTimeDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume. The @Subscribe reloads below run only while registered.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(this);
    }

    /**
     * Each of these events reloads the whole day rather than patching the changed part, since
     * comment, measurements, time and logs all come from one SummaryResult.
     */
    @Subscribe
    public void onCommentEvent(CommentEvent event) {
        loadData();
    }

    @Subscribe
    public void onMeasurementRecordUpdatedEvent(MeasurementRecordUpdatedEvent event) {
        loadData();
    }

    @Subscribe
    public void onWorkoutCommentEvent(WorkoutCommentEvent event) {
        loadData();
    }

    @Subscribe
    public void onWorkoutTimeUpdatedEvent(WorkoutTimeUpdatedEvent event) {
        loadData();
    }
}
