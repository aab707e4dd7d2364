/*
 * Lists the training logs of one date, grouped by exercise with all rows checked, and moves the
 * checked ones to another date. A LoadSummaryTask fetches the source date's summary, and
 * SummaryResultCallback hands it back to fill the list and the workout-info header. The button and
 * dialog listener classes call the static bridge methods, which forward to private handlers.
 * Confirming the dialog updates the log dates first and then, as chosen, the comment and workout
 * time, before dismissing and posting a TrainingLogsMovedEvent.
 */
package app.ui.move;

import app.task.ResultCallback;
import app.db.TrainingLogDao;
import app.db.WorkoutCommentDao;
import app.db.WorkoutTimeDao;
import app.task.LoadSummaryTask;
import app.task.LoadSummaryTask.SummaryResult;
import app.training.view.TrainingLogListFragment;
import app.training.view.WorkoutInfoView;

import workout.timer.TimerSyncHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.model.TrainingLogSummary;
import com.github.talderia.galtavo.model.WorkoutComment;
import com.github.talderia.galtavo.model.event.TrainingLogsMovedEvent;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.InstanceHolder;

import java.util.List;

public class MoveLogsFragment extends TrainingLogListFragment {

    /**
     * Read from the arguments in onCreate; toDate is parsed by DateUtils.parseIsoDate when the
     * dialog message is built.
     */
    private String fromDate;
    private String toDate;
    /**
     * Null until the load finishes; showMoveDialog and moveLogs both check it.
     */
    private SummaryResult selectedSummary;
    private WorkoutInfoView mover;
    private LoadSummaryTask loadTask;
    private ResultCallback<SummaryResult> loadCallback =
            new SummaryResultCallback(this);

    public static void onCancel(MoveLogsFragment fragment, View view) {
        fragment.onCancelClick(view);
    }

    public static void onSummaryLoaded(MoveLogsFragment fragment, SummaryResult summary) {
        fragment.handleSummaryLoaded(summary);
    }

    public static void onShowMoveDialog(MoveLogsFragment fragment, View view) {
        fragment.onOpenDialogClick(view);
    }

    public static void onMoveConfirmed(
            MoveLogsFragment fragment,
            CheckBox commentsCheckbox,
            CheckBox recordCheckbox,
            List checkedLogs,
            DialogInterface dialog,
            int which) {
        fragment.confirmMove(commentsCheckbox, recordCheckbox, checkedLogs, dialog, which);
    }

    /**
     * Create a new {@link MoveLogsFragment} instance.
     *
     * @param fromDate The date to move the training logs from.
     * @param toDate The date to move the training logs to.
     * @return A new {@link MoveLogsFragment} instance.
     */
    public static MoveLogsFragment newInstance(String fromDate, String toDate) {
        MoveLogsFragment fragment = new MoveLogsFragment();

        Bundle arguments = new Bundle();
        // These keys must match the ones read back in onCreate.
        arguments.putString("date_to_move_from", fromDate);
        arguments.putString("date_to_move_to", toDate);
        fragment.setArguments(arguments);

        return fragment;
    }

    private void bindSummary(SummaryResult summary) {
        mover.bindWorkoutInfo(summary.comment, summary.workoutTime);
    }

    private void initMover() {
        mover = new WorkoutInfoView(requireContext());
        addHeaderView(mover);
    }

    /**
     * An empty or null summary list only turns on the empty state and skips the list refresh.
     */
    private void applySummaries(SummaryResult summary) {
        List<TrainingLogSummary> summaries = summary.summaries;

        if (CollectionUtils.isNullOrEmpty(summaries)) {
            setEmptyState(true);
            return;
        }

        for (TrainingLogSummary summaryItem : summaries) {
            // Each exercise header is added before its logs, so the rows follow their header in
            // the list.
            this.addHeader(
                    summaryItem.getExerciseId(),
                    summaryItem.getExerciseName(),
                    summaryItem.getWorkoutGroupColour());

            this.addLogs(summaryItem.getTrainingLogs());

            for (TrainingLog log : summaryItem.getTrainingLogs()) {
                // The personal-record flag is cleared on every listed log; records are recomputed
                // with refreshAllPersonalRecords after a move.
                log.setIsPersonalRecord(0);
            }
        }

        refreshList();
        // Every row starts checked, so a move without changes takes all logs.
        setAllChecked(true);
    }

    @Override
    protected void onRestoreViewState(Bundle savedInstanceState) {
        // Any earlier load is cancelled before a new one for fromDate starts; onDestroy cancels it
        // the same way.
        TaskUtils.cancel(loadTask);

        loadTask = new LoadSummaryTask(requireActivity(), fromDate,
                loadCallback);
        loadTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            fromDate = getArguments().getString("date_to_move_from");
            toDate = getArguments().getString("date_to_move_to");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view =
                super.onCreateView(inflater, container, savedInstanceState);

        setTertiaryButton(
                R.string.move_workout_open,
                new MoveDialogClickListener(this)
        );

        setPrimaryButton(
                R.string.cancel,
                new CancelClickListener(this)
        );

        // Runs after super.onCreateView so the header is added to the list that call set up.
        initMover();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancel(loadTask);
    }

    @Override
    protected int getEmptyMessageResId() {
        return R.string.move_workout_empty;
    }

    @Override
    protected int getDialogTitleResId() {
        return R.string.move_workout_title;
    }

    private void onCancelClick(View view) {
        handleBack();
    }

    private void onOpenDialogClick(View view) {
        showMoveDialog();
    }

    private void showMoveDialog() {
        // The checked logs are gathered here and kept by the confirm listener; changes to the list
        // while the dialog is open do not reach the move.
        List<TrainingLog> checkedLogs = getCheckedLogs();

        if (selectedSummary == null) {
            ToastUtils.showToast(getActivity(), R.string.move_workout_loading);
            return;
        }

        if (CollectionUtils.isNullOrEmpty(checkedLogs)) {
            ToastUtils.showToast(getActivity(), R.string.move_workout_none_selected);
            return;
        }

        final View customView =
                LayoutInflater.from(getActivity()).inflate(R.layout.dialog_move_workout, null);
        TextView message = (TextView) customView.findViewById(R.id.move_text);
        CheckBox commentsCheckbox = (CheckBox) customView.findViewById(R.id.move_comments_checkbox);
        CheckBox recordCheckbox = (CheckBox) customView.findViewById(R.id.move_workout_record);

        // A checkbox is shown and pre-checked only when the summary has that data; a hidden box
        // has no effect, since moveLogs also checks hasComment and hasWorkoutTime.
        if (selectedSummary.hasComment()) {
            commentsCheckbox.setChecked(true);
            commentsCheckbox.setVisibility(View.VISIBLE);
        }
        else {
            commentsCheckbox.setVisibility(View.GONE);
        }

        if (selectedSummary.hasWorkoutTime()) {
            recordCheckbox.setChecked(true);
            recordCheckbox.setVisibility(View.VISIBLE);
        }
        else {
            recordCheckbox.setVisibility(View.GONE);
        }

        // The target date is formatted long, wrapped in bold tags and put into the message string,
        // which Html.fromHtml then renders.
        message.setText(
                Html.fromHtml(
                        getString(
                                R.string.move_workout_message,
                                "<b>" + DateUtils.formatLongDate(DateUtils.parseIsoDate(toDate)) + "</b>"
                        )));

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.move_workout_title)
                .setView(customView)
                .setPositiveButton(
                        R.string.ok,
                        new MoveConfirmListener(
                                this,
                                commentsCheckbox,
                                recordCheckbox,
                                checkedLogs
                        ))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void confirmMove(
            CheckBox commentsCheckbox,
            CheckBox recordCheckbox,
            List<TrainingLog> checkedLogs,
            DialogInterface dialog,
            int which) {
        // Only the checkbox states are read; the dialog and button index are not used.
        moveLogs(checkedLogs, commentsCheckbox.isChecked(), recordCheckbox.isChecked());
    }

    private void moveLogs(List<TrainingLog> checkedLogs, boolean moveComments,
            boolean moveRecord) {
        // Returns without any change until the summary has loaded and both dates are known.
        if (selectedSummary == null || fromDate == null || toDate == null) return;

        TrainingLogDao logDao = new TrainingLogDao(getActivity());
        // Log dates are updated first; if that fails, a toast is shown and nothing else is
        // changed.
        if (!logDao.updateLogsWithDate(checkedLogs, toDate)) {
            ToastUtils.showToast(getActivity(), R.string.move_workout_failed);
            return;
        }

        // Personal records are recomputed for the moved logs' exercises, since those logs changed
        // date.
        logDao.refreshAllPersonalRecords(getExerciseIds(checkedLogs));

        if (anyHasWorkoutGroup(checkedLogs)) {
            logDao.saveWorkoutGroups(checkedLogs, toDate);
        }

        // The summary's comment object is re-dated and saved only when one exists and the user
        // kept its box checked.
        if (selectedSummary.hasComment() && moveComments) {
            WorkoutCommentDao workoutCommentDao = new WorkoutCommentDao(getActivity());
            WorkoutComment workoutComment = selectedSummary.comment;

            workoutComment.setDate(toDate);
            workoutCommentDao.updateComment(workoutComment);
        }

        if (selectedSummary.hasWorkoutTime() && moveRecord) {
            WorkoutTimeDao workoutTimeDao = new WorkoutTimeDao(requireActivity());
            // The workout time is moved by date pair, not by the logs.
            workoutTimeDao.tryMoveWorkoutDate(fromDate, toDate);
        }

        TimerSyncHelper.onLogsSaved(requireActivity(), checkedLogs);

        ToastUtils.showToast(getActivity(), R.string.move_workout_done);
        // The dialog is dismissed before the event is posted, so listeners see the move as
        // finished.
        dismiss();

        InstanceHolder.getInstance().post(
                new TrainingLogsMovedEvent(fromDate, toDate));
    }

    private void handleSummaryLoaded(SummaryResult summary) {
        applyResult(summary);
    }

    private void applyResult(SummaryResult summary) {
        selectedSummary = summary;
        // The list is filled only while empty, so a second load after a view restore does not add
        // the headers and logs again; the header still binds the newest summary.
        if (CollectionUtils.isNullOrEmpty(getListItems())) {
            applySummaries(summary);
        }
        bindSummary(summary);
    }
}
