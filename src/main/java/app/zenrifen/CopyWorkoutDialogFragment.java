/*
 * Lists the training logs of a source date as a checkable list and copies the checked ones to a
 * target date, with a header view showing the source workout's comment and time. Arguments are
 * read in onCreate. onCreateView wires the buttons and the header. onRestoreViewState starts a
 * LoadSummaryTask, whose result comes back through LoadResultCallback into applyResult. The
 * Options button opens a dialog of extra copy choices, and its Copy button leads through
 * OptionsConfirmListener to onConfirm and copyTrainingLogs. A positive exerciseId narrows
 * everything to that one exercise and hides the workout-level comment and time.
 */
package app.zenrifen;

import app.training.view.TrainingLogListFragment;
import app.training.view.WorkoutInfoView;

import workout.timer.TimerSyncHelper;

import app.db.TrainingLogDao;
import app.db.WorkoutCommentDao;
import app.db.WorkoutTimeDao;

import app.task.ResultCallback;

import app.task.LoadSummaryTask;
import app.task.LoadSummaryTask.SummaryResult;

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
import com.github.talderia.galtavo.model.event.TrainingLogsCopiedEvent;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.CheckBoxClickListener;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.TaskUtils;

import java.util.List;

public class CopyWorkoutDialogFragment extends TrainingLogListFragment {

    /**
     * Stays null until the load callback delivers a result. showCopyOptionsDialog refuses to open
     * while it is null, and copyTrainingLogs, reached only through that dialog, reads it without a
     * check.
     */
    private SummaryResult loadResult;
    /**
     * Holds the task in flight, so it can be cancelled before a replacement starts and again in
     * onDestroy.
     */
    private LoadSummaryTask loadTask;

    /**
     * Passed to LoadSummaryTask as the day to read, and later to WorkoutTimeDao and the copied
     * event.
     */
    private String copyFromDate;
    /**
     * Must parse with DateUtils.parseIsoDate for the dialog title. Every copied log, group and
     * comment is stamped with it.
     */
    private String copyToDate;

    /**
     * Created in onCreateView; showDetails dereferences it without a check, so a load result
     * relies on createPresenter having run.
     */
    private WorkoutInfoView presenter;

    /**
     * 0 means the whole workout and any positive id means a single exercise; it is read through
     * hasExercise.
     */
    private long exerciseId;

    /**
     * Routes the task result back to onLoadResult through handleLoadResult.
     */
    private ResultCallback<SummaryResult> loadCallback = new LoadResultCallback(this);

    // Entry points for the listener classes
    public static void handleOptionsClick(CopyWorkoutDialogFragment fragment, View view) {
        fragment.onOptionsClick(view);
    }

    public static void handleCancelClick(CopyWorkoutDialogFragment fragment, View view) {
        fragment.onCancelClick(view);
    }

    public static void handleLoadResult(CopyWorkoutDialogFragment fragment, SummaryResult result) {
        fragment.onLoadResult(result);
    }

    public static boolean matchesExercise(CopyWorkoutDialogFragment fragment, TrainingLogSummary summary) {
        return fragment.isSameExercise(summary);
    }

    /**
     * Passes every argument through unchanged; the show flags let onConfirm ignore checkboxes that
     * were hidden.
     */
    public static void handleConfirm(
            CopyWorkoutDialogFragment fragment,
            boolean showOption1,
            CheckBox option1,
            boolean showOption2,
            CheckBox option2,
            boolean showOption3,
            CheckBox option3,
            boolean showOption4,
            CheckBox option4,
            List<TrainingLog> logs,
            DialogInterface dialog,
            int which) {
        fragment.onConfirm(showOption1, option1, showOption2, option2, showOption3, option3, showOption4, option4, logs, dialog, which);
    }

    /**
     * Checks run in a fixed order: a load must have finished, the list must have logs, and at
     * least one log must be checked. Each failure shows its own toast and opens no dialog.
     */
    private void showCopyOptionsDialog() {
        if (loadResult == null) {
            ToastUtils.showToast(getActivity(), R.string.toast_coping_from_is_loading);
            return;
        }

        if (getExerciseLogCount() > 0) {
            List<TrainingLog> logs = getCheckedLogs();
            if (CollectionUtils.isNullOrEmpty(logs)) {
                ToastUtils.showToast(getActivity(), R.string.toast_no_logs_found);
                return;
            }

            // Only show certain options when available
            boolean showOption1 = anyHasWorkoutGroup(logs);
            boolean showOption2 = anyHasComment(logs);
            // Workout-level extras need data in loadResult and whole-workout mode. For example,
            // with exerciseId 5 both stay hidden even if the source day has a comment and a time.
            boolean showOption3 = loadResult.hasComment() && !hasExercise();
            boolean showOption4 = loadResult.hasWorkoutTime() && !hasExercise();

            // Show options dialog
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_copy_workout, null);
            TextView title = (TextView) view.findViewById(R.id.title);

            // Each checkbox starts from its saved setting, and its listener writes the setting
            // back on every click. The choice therefore persists even if the dialog is cancelled.
            CheckBox option1 = ViewUtils.findView(view, R.id.option1);
            option1.setChecked(AppSettings.isCopyGroups());
            option1.setOnClickListener(firstOptionListener);
            option1.setVisibility(showOption1 ? View.VISIBLE : View.GONE);

            CheckBox option2 = ViewUtils.findView(view, R.id.option2);
            option2.setChecked(AppSettings.isCopyComments());
            option2.setOnClickListener(secondOptionListener);
            option2.setVisibility(showOption2 ? View.VISIBLE : View.GONE);

            CheckBox option3 = ViewUtils.findView(view, R.id.option3);
            option3.setChecked(AppSettings.isCopyWorkoutComments());
            option3.setOnClickListener(thirdOptionListener);
            option3.setVisibility(showOption3 ? View.VISIBLE : View.GONE);

            CheckBox option4 = ViewUtils.findView(view, R.id.option4);
            option4.setChecked(AppSettings.isCopyWorkoutTime());
            option4.setOnClickListener(fourthOptionListener);
            option4.setVisibility(showOption4 ? View.VISIBLE : View.GONE);

            // A null or unparseable copyToDate would reach DateUtils here before any dialog is
            // shown.
            String formattedToDate = DateUtils.formatLongDate(DateUtils.parseIsoDate(copyToDate));

            // The target date is wrapped in bold tags, and Html.fromHtml turns them into styled
            // text for the title.
            title.setText(Html.fromHtml(getString(R.string.copy_workout_dialog_title, "<b>" + formattedToDate + "</b>")));

            // The confirm listener captures the show flags together with the checkboxes, because a
            // hidden checkbox can still be checked from its saved setting.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getDialogTitleResId())
                    .setView(view)
                    .setPositiveButton(R.string.btn_copy, new OptionsConfirmListener(this, showOption1, option1, showOption2, option2, showOption3, option3, showOption4, option4, logs))
                    .setNegativeButton(R.string.btn_cancel, null)
                    .create().show();
        } else {
            ToastUtils.showToast(getActivity(), R.string.dialog_something_to_copy);
        }
    }

    /**
     * These four listeners only persist the checkbox state. Whether an extra is actually copied is
     * decided in onConfirm.
     */
    private CheckBoxClickListener firstOptionListener = new CheckBoxClickListener() {
        @Override
        protected void onChecked(CheckBox checkBox) {
            AppSettings.setCopyGroups(checkBox.isChecked());
        }
    };
    private CheckBoxClickListener secondOptionListener = new CheckBoxClickListener() {
        @Override
        protected void onChecked(CheckBox checkBox) {
            AppSettings.setCopyComments(checkBox.isChecked());
        }
    };
    private CheckBoxClickListener thirdOptionListener = new CheckBoxClickListener() {
        @Override
        protected void onChecked(CheckBox checkBox) {
            AppSettings.setCopyWorkoutComments(checkBox.isChecked());
        }
    };
    private CheckBoxClickListener fourthOptionListener = new CheckBoxClickListener() {
        @Override
        protected void onChecked(CheckBox checkBox) {
            AppSettings.setCopyWorkoutTime(checkBox.isChecked());
        }
    };

    /**
     * Inserts the logs first, and writes groups, the workout comment and the workout time only if
     * that insert succeeds. On failure a toast is shown, nothing else is written, and the fragment
     * stays open.
     */
    private void copyTrainingLogs(List<TrainingLog> logs,
                                  boolean includeGroups,
                                  boolean includeComments,
                                  boolean includeWorkoutComment,
                                  boolean includeWorkoutTime) {
        TrainingLogDao queries = new TrainingLogDao(getActivity());

        // includeComments is handed to the insert itself, so per-log comments go in with the logs
        // rather than in a later step.
        if (queries.insertLogsWithIds(logs, includeComments).isSuccess()) {
            if (includeGroups) {
                queries.saveWorkoutGroups(logs, copyToDate);
            }
            // Needs both the user's choice and a comment in the loaded result, so a ticked box
            // with no source comment writes nothing.
            if (includeWorkoutComment && loadResult.hasComment()) {
                copyComment(loadResult.comment);
            }
            if (includeWorkoutTime && loadResult.hasWorkoutTime()) {
                // Passes the source date and then the target date to moveWorkoutDate.
                new WorkoutTimeDao(requireActivity()).moveWorkoutDate(copyFromDate, copyToDate);
            }

            // Update personal records
            queries.refreshAllPersonalRecords(getExerciseIds(logs));

            // The timer helper is told about the same log objects that were just inserted.
            TimerSyncHelper.onLogsSaved(requireActivity(), logs);

            ToastUtils.showToast(requireActivity(), R.string.toast_workout_copied);
            // The event carries both dates so subscribers can refresh either day; the fragment is
            // dismissed only after it is posted.
            InstanceHolder.getInstance().post(new TrainingLogsCopiedEvent(copyFromDate, copyToDate));
            dismiss();
        } else {
            ToastUtils.showToast(requireActivity(), R.string.toast_unable_to_copy_workout);
        }
    }

    /**
     * Builds a fresh WorkoutComment holding only the target date and the source text, so the
     * loaded comment object itself is not re-saved.
     */
    private void copyComment(WorkoutComment comment) {
        WorkoutCommentDao dao = new WorkoutCommentDao(getActivity());
        WorkoutComment newComment = new WorkoutComment();
        newComment.setDate(copyToDate);
        newComment.setComment(comment.getComment());
        dao.save(newComment);
    }

    @Override
    protected int getEmptyMessageResId() {
        return R.string.no_logs_to_copy;
    }

    @Override
    protected int getDialogTitleResId() {
        // In single-exercise mode the dialog title says an exercise is being copied; otherwise the
        // workout-actions title is used.
        return hasExercise() ? R.string.dialog_copy_exercise_title : R.string.navigation_drawer_workout_actions;
    }

    /**
     * Passing 0L selects whole-workout mode, because hasExercise only accepts ids above zero.
     */
    public static CopyWorkoutDialogFragment newInstance(String dateToCopyFrom, String dateToCopyTo) {
        return newInstanceForExercise(dateToCopyFrom, dateToCopyTo, 0L);
    }

    public static CopyWorkoutDialogFragment newInstanceForExercise(String dateToCopyFrom, String dateToCopyTo, long exerciseId) {
        CopyWorkoutDialogFragment fragment = new CopyWorkoutDialogFragment();

        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putString("date_to_copy_from", dateToCopyFrom);
        args.putString("date_to_copy_to", dateToCopyTo);
        args.putLong("exercise_id", exerciseId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Binding nulls clears the header's comment and time, matching how showCopyOptionsDialog hides
     * those options for a single exercise.
     */
    private void showDetails(SummaryResult result) {
        if (hasExercise()) {
            // Hide details if copying a single exercise
            presenter.bindWorkoutInfo(null, null);
        } else {
            presenter.bindWorkoutInfo(result.comment, result.workoutTime);
        }
    }

    /**
     * The header is added once per onCreateView call, and showDetails later fills it.
     */
    private void createPresenter() {
        presenter = new WorkoutInfoView(requireContext());
        addHeaderView(presenter);
    }

    /**
     * Filters to the chosen exercise if one is set, adds a header and its logs for each summary,
     * then rewrites those logs in place for the target date. An empty or null result after
     * filtering shows the empty state and leaves the list untouched.
     */
    private void populateSummaries(SummaryResult result) {
        List<TrainingLogSummary> summaries = result.summaries;
        if (hasExercise()) {
            summaries = CollectionUtils.filter(summaries, new ExerciseLogFilter(this));
        }

        if (CollectionUtils.isNullOrEmpty(summaries)) {
            setEmptyState(true);
            return;
        }

        for (TrainingLogSummary summary : summaries) {
            addHeader(summary.getExerciseId(), summary.getExerciseName(), summary.getWorkoutGroupColour());
            addLogs(summary.getTrainingLogs());

            // Update the logs for copying
            for (TrainingLog log : summary.getTrainingLogs()) {
                // The personal-record flag is cleared because copyTrainingLogs recomputes records
                // after the insert.
                log.setDate(copyToDate);
                log.setIsPersonalRecord(0);
            }
        }

        // Every row starts checked, so confirming without changes copies all listed logs.
        refreshList();
        setAllChecked(true);
    }

    private boolean hasExercise() {
        // Negative ids count as no exercise, the same as 0.
        return exerciseId > 0L;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the dates stay null and exerciseId stays 0.
        if (getArguments() != null) {
            copyFromDate = getArguments().getString("date_to_copy_from");
            copyToDate = getArguments().getString("date_to_copy_to");
            exerciseId = getArguments().getLong("exercise_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Options opens the copy dialog and Cancel acts like a back press.
        setTertiaryButton(R.string.btn_options, new OptionsClickListener(this));
        setPrimaryButton(R.string.btn_cancel, new CancelClickListener(this));

        // Runs after super.onCreateView, so the base list exists when the header is added.
        createPresenter();
        return view;
    }

    @Override
    protected void onRestoreViewState(Bundle savedState) {
        // Loading of the logs
        TaskUtils.cancel(loadTask);
        // This runs on every view-state restore. The old task is cancelled first so that only one
        // load feeds loadCallback at a time.
        loadTask = new LoadSummaryTask(requireActivity(), copyFromDate, loadCallback);
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancel(loadTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment is registered with InstanceHolder only while it is resumed, pairing with
        // onResume.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(this);
    }

    /**
     * Used by ExerciseLogFilter when populateSummaries narrows the list.
     */
    private boolean isSameExercise(TrainingLogSummary s) {
        return s.getExerciseId() == exerciseId;
    }

    private void onLoadResult(SummaryResult result) {
        applyResult(result);
    }

    private void onOptionsClick(View v) {
        showCopyOptionsDialog();
    }

    private void onCancelClick(View v) {
        handleBack();
    }

    private void onConfirm(
            boolean showOption1,
            CheckBox option1,
            boolean showOption2,
            CheckBox option2,
            boolean showOption3,
            CheckBox option3,
            boolean showOption4,
            CheckBox option4,
            List<TrainingLog> logs,
            DialogInterface dialog,
            int which) {
        // An extra is copied only if its option was both shown and checked. For example, a hidden
        // option3 whose box is ticked from settings yields false.
        copyTrainingLogs(
                logs,
                showOption1 && option1.isChecked(),
                showOption2 && option2.isChecked(),
                showOption3 && option3.isChecked(),
                showOption4 && option4.isChecked());
    }

    /**
     * Later results always replace loadResult and refresh the header. The list is filled only
     * while it is empty, so a reload does not add duplicate rows.
     */
    private void applyResult(SummaryResult result) {
        loadResult = result;
        if (CollectionUtils.isNullOrEmpty(getListItems())) {
            populateSummaries(result);
        }
        showDetails(result);
    }
}
