/*
 * Dialog listing proposed training logs for the current app date, either for a whole routine
 * section or for one section exercise, depending on which argument id is set. onRestoreViewState
 * starts RoutineSectionLogLoader, which builds unsaved TrainingLog rows in the background from
 * each exercise's populate type. The rows are handed to onLogsReceived and shown all checked. The
 * add button saves the checked logs through TrainingLogDao and tells the host LogListener. With
 * nothing checked in single-exercise mode it instead hands the exercise back, going through
 * WorkoutGroupAdder when the first log has a workout group.
 */
package app.routine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.db.RoutineSectionExerciseDao;
import app.db.RoutineSectionExerciseSetDao;
import app.db.TrainingLogDao;
import app.task.BackgroundTask;
import app.task.ResultCallback;
import app.training.view.TrainingLogListFragment;
import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.DistanceUnit;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.model.RoutineSectionExerciseSetWithLastValues;
import com.github.talderia.galtavo.model.TrainingLog;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.DateUtils;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import workout.timer.TimerSyncHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class RoutineSectionLogFragment extends TrainingLogListFragment {

    private static final String ARG_ROUTINE_SECTION_ID = "routine_section_id";
    private static final String ARG_ROUTINE_SECTION_EXERCISE_ID = "routine_section_exercise_id";

    /**
     * Both ids come from arguments and a missing key leaves 0; an exercise id above 0 selects
     * single-exercise mode here and in the loader.
     */
    private long mRoutineSectionId;
    private long mRoutineSectionExerciseId;

    private RoutineSectionLogLoader mLogLoader;

    /**
     * Receives the exercise chosen through WorkoutGroupAdder and closes this dialog with it.
     */
    private final ExerciseSelectListener mExerciseSelectListener = this::onExerciseChosen;

    /**
     * Null unless the host activity implements LogListener; every call on it is guarded.
     */
    private LogListener mListener;

    /**
     * Shared by every loader this fragment starts; results go on to populateLogs.
     */
    private final ResultCallback<List<TrainingLog>> mLogLoaderCallback = this::onLogsReceived;

    /**
     * Every log it builds carries mDate and the exercise metadata from newBaseLog; nothing is
     * written to the database here.
     */
    static class RoutineSectionLogLoader extends BackgroundTask<List<TrainingLog>> {

        private final String mDate;
        private final long mRoutineSectionId;
        private final long mRoutineSectionExerciseId;

        public RoutineSectionLogLoader(Context context, String date, long routineSectionId, long routineSectionExerciseId,
                                       ResultCallback<List<TrainingLog>> callback) {
            super(context, callback);
            mDate = date; // 日期
            mRoutineSectionId = routineSectionId;
            mRoutineSectionExerciseId = routineSectionExerciseId;
        }

        /**
         * 复制该动作最近一次训练的记录，没有记录时返回一条空记录
         * @param exercise
         * @return
         */
        private List<TrainingLog> buildLastWorkoutLogs(final RoutineSectionExercise exercise) {
            TrainingLogDao dao = new TrainingLogDao(appContext);

            // 找到该动作最后一次训练的日期
            Optional<Calendar> optional = dao.findLastDateFor(exercise.getExerciseId());
            if (!optional.isPresent()) {
                return buildEmptyLog(exercise);
            }

            // All logs of that last date are copied, one new log per old one, keeping weight,
            // reps, distance, duration and unit but taking mDate and this routine exercise's group
            // fields.
            List<TrainingLog> logs = dao.queryLogsForExerciseOnDate(DateUtils.formatIsoDate(optional.get()), exercise.getExerciseId());
            return CollectionUtils.mapToList(logs, new Mapper() {
                @Override
                public Object map(Object o) {
                    return copyLogFields(exercise, (TrainingLog) o);
                }
            });
        }

        /**
         * Returns exactly one log with no values copied; only exercises whose type has DISTANCE
         * get the metres unit id.
         */
        private List<TrainingLog> buildEmptyLog(RoutineSectionExercise exercise) {
            TrainingLog log = newBaseLog(exercise); // 创建新对象
            if (exercise.getExerciseType().has(ExerciseField.DISTANCE)) {
                log.setDistanceUnitId(DistanceUnit.METRES.getId());
            }
            return Collections.singletonList(log);
        }

        /**
         * Builds one log per predefined set, in the order the DAO returns them, each tied to its
         * set id and filled by applyLastValues.
         */
        private List<TrainingLog> buildCopiedLogs(final RoutineSectionExercise exercise) {
            RoutineSectionExerciseSetDao dao = new RoutineSectionExerciseSetDao(appContext);
            List<RoutineSectionExerciseSetWithLastValues> sets = dao.getSetsWithLastValues(exercise.getId());
            return CollectionUtils.mapToList(sets, new Mapper() {
                @Override
                public Object map(Object o) {
                    return buildLogFromSetValues(exercise, (RoutineSectionExerciseSetWithLastValues) o);
                }
            });
        }

        /**
         * Logs are appended exercise by exercise, so each exercise's logs stay contiguous;
         * populateLogs relies on this to place one header per run.
         */
        private List<TrainingLog> buildLogsForSection(long sectionId) {
            RoutineSectionExerciseDao dao = new RoutineSectionExerciseDao(appContext);
            List<RoutineSectionExercise> exercises = dao.getBySection(sectionId);

            List<TrainingLog> logs = new ArrayList<>();
            for (RoutineSectionExercise exercise : exercises) {
                logs.addAll(buildLogsByPopulateType(exercise));
            }
            return logs;
        }

        private List<TrainingLog> buildLogsForExercise(long sectionExerciseId) {
            RoutineSectionExerciseDao dao = new RoutineSectionExerciseDao(appContext);
            return buildLogsByPopulateType(dao.getById(sectionExerciseId));
        }

        /**
         * 根据填充类型构建日志对象
         * @param exercise
         * @return
         */
        private List<TrainingLog> buildLogsByPopulateType(RoutineSectionExercise exercise) {
            // Any populate type other than the two copy modes, NONE included, yields one empty
            // log.
            switch (exercise.getPopulateSetsType()) {
                // 从最近一次训练记录复制
                case COPY_PREVIOUS_WORKOUT:
                    return buildLastWorkoutLogs(exercise);
                case PREDEFINED_SETS:
                    return buildCopiedLogs(exercise);
                default:
                // 添加一条空记录
                    return buildEmptyLog(exercise);
            }
        }

        /**
         * Copies only the measured values; date, exercise and workout group come from newBaseLog,
         * and the old log's set id is not carried over.
         */
        private TrainingLog copyLogFields(RoutineSectionExercise exercise, TrainingLog log) {
            TrainingLog newLog = newBaseLog(exercise);
            setLogValues(newLog, log.getMetricWeight(), log.getReps(), log.getDistance(),
                    log.getDurationSeconds(), log.getDistanceUnitId());
            return newLog;
        }

        private TrainingLog buildLogFromSetValues(RoutineSectionExercise exercise,
                                                  RoutineSectionExerciseSetWithLastValues values) {
            TrainingLog log = newBaseLog(exercise);
            applyLastValues(log, values);
            return log;
        }

        private void setLogValues(TrainingLog log, double weightInMetric, int reps, double distance, int seconds, long distanceUnitId) {
            log.setMetricWeight(weightInMetric);
            log.setReps(reps);
            log.setDistance(distance);
            log.setDurationSeconds(seconds);
            log.setDistanceUnitId(distanceUnitId);
        }

        // 预设值为空时使用上次训练的值
        private void applyLastValues(TrainingLog log,
                                     RoutineSectionExerciseSetWithLastValues values) {
            log.setRoutineSectionExerciseSetId(values.getId());
            // Each value takes the preset when it is above 0, else the last workout's; e.g. preset
            // weight 0 with last 60 gives 60, and preset reps 8 with last 10 gives 8. The unit is
            // chosen only for DISTANCE types, which take the first that applies: a valid preset
            // unit when the preset distance is above 0, then a valid last unit, then a valid
            // preset unit, then metres. Other types get 0.
            setLogValues(
                    log,
                    values.getMetricWeight() > 0 ? values.getMetricWeight() : values.getLastMetricWeight(),
                    values.getReps() > 0 ? values.getReps() : values.getLastReps(),
                    values.getDistance() > 0 ? values.getDistance() : values.getLastDistance(),
                    values.getDurationSeconds() > 0 ? values.getDurationSeconds() : values.getLastDurationSeconds(),
                    log.getExerciseType().has(ExerciseField.DISTANCE) ?
                            // If we already have a value but no distance unit saved then use previous otherwise use default
                            values.getDistance() > 0 && DistanceUnit.isValidDistanceUnit(values.getUnit()) ? values.getUnit() :
                                    DistanceUnit.isValidDistanceUnit(values.getLastUnit()) ? values.getLastUnit() :
                                            DistanceUnit.isValidDistanceUnit(values.getUnit()) ? values.getUnit() :
                                                    DistanceUnit.METRES.getId() : 0
            );
        }

        /**
         * Starting point for every built log: stamps mDate and copies the exercise and workout
         * group fields, leaving all measured values unset.
         */
        private TrainingLog newBaseLog(RoutineSectionExercise exercise) {
            TrainingLog log = new TrainingLog();
            log.setDate(mDate);
            log.setExerciseId(exercise.getExerciseId());
            log.setExerciseName(exercise.getExerciseName());
            log.setExerciseWeightUnitId(exercise.getExerciseWeightUnitId());
            log.setExerciseTypeId(exercise.getExerciseTypeId());
            log.setWorkoutGroupId(exercise.getWorkoutGroupId());
            log.setWorkoutGroupName(exercise.getWorkoutGroupName());
            log.setWorkoutGroupColour(exercise.getWorkoutGroupColour());
            return log;
        }

        /**
         * 后台线程执行的入口
         * @return
         */
        @Override
        protected List<TrainingLog> computeResult() {
            // Single-exercise mode wins whenever its id is above 0; otherwise the whole section is
            // built.
            if (mRoutineSectionExerciseId > 0) {
                return buildLogsForExercise(mRoutineSectionExerciseId);
            } else {
                return buildLogsForSection(mRoutineSectionId);
            }
        }

    }

    /**
     * Inserts all logs first. Only on success do group saving, the personal record refresh, the
     * toast, timer sync, dismissal and the listener call follow, in that order. Personal records
     * are refreshed only for logs that pass hasWeightAndReps. On failure the dialog stays open
     * with an error message.
     */
    private void saveLogs(List<TrainingLog> logs) {
        TrainingLogDao dao = new TrainingLogDao(getContext());
        if (dao.insertLogsWithIds(logs, false).isSuccess()) {
            if (anyHasWorkoutGroup(logs)) {
                dao.saveWorkoutGroups(logs, App.getCurrentDate());
            }
            // 刷新个人记录
            dao.refreshAllPersonalRecords(getExerciseIds(CollectionUtils.filter(logs, RoutineSectionLogFragment::hasWeightAndReps)));
            ToastUtils.showMessage(getContext(), R.string.saved);
            TimerSyncHelper.onLogsSaved(requireActivity(), logs);
            dismiss();
            if (mListener != null) {
                mListener.onLogsSaved(logs); // 添加成功
            }
        } else {
            ToastUtils.showMessage(getContext(), R.string.errored);
        }
    }

    /**
     * Only one of the two ids is put in the arguments; onCreate reads both, so the other reads as
     * 0.
     */
    private static RoutineSectionLogFragment newFragment(String key, long id) {
        RoutineSectionLogFragment fragment = new RoutineSectionLogFragment();
        Bundle args = new Bundle();
        args.putLong(key, id);
        fragment.setArguments(args);
        return fragment;
    }

    public static RoutineSectionLogFragment newInstanceForSection(long routineSectionId) {
        return newFragment(ARG_ROUTINE_SECTION_ID, routineSectionId);
    }

    public static RoutineSectionLogFragment newInstanceForExercise(long routineSectionExerciseId) {
        return newFragment(ARG_ROUTINE_SECTION_EXERCISE_ID, routineSectionExerciseId);
    }

    private boolean hasRoutineSectionExerciseId() {
        return mRoutineSectionExerciseId > 0;
    }

    /**
     * Uses only the first listed log. With a workout group id above 0, WorkoutGroupAdder may link
     * it to a current-date group or ask first, and its callback finishes through onExerciseChosen.
     * Otherwise it finishes straight away.
     */
    private void addFromLastWorkout() {
        List<TrainingLog> logs = getLogs();
        if (CollectionUtils.isNullOrEmpty(logs)) {
            return;
        }

        TrainingLog log = logs.get(0);
        if (log.getWorkoutGroupId() > 0) {
            WorkoutGroupAdder adder = new WorkoutGroupAdder(getContext(), getFragmentManager(), mExerciseSelectListener);
            adder.addToWorkoutGroup(log.getExerciseId(), log.getExerciseName(), log.getWorkoutGroupId());
        } else {
            finishWithExercise(log.getExerciseId());
        }
    }

    /**
     * Filter for the personal record refresh in saveLogs, using hasExactly with weight and reps.
     */
    private static boolean hasWeightAndReps(TrainingLog log) {
        return log.getExerciseType().hasExactly(ExerciseField.WEIGHT, ExerciseField.REPS);
    }

    private void onExerciseChosen(long exerciseId, String exerciseName) {
        finishWithExercise(exerciseId);
    }

    // 日志加载完成后回调
    private void onLogsReceived(List<TrainingLog> logs) {
        populateLogs(logs);
    }

    private void onAddClick(View view) {
        onDoneClick();
    }

    private void onDismissClick(View view) {
        handleBack();
    }

    /**
     * Dismisses before notifying the listener; the exercise name is not passed on.
     */
    private void finishWithExercise(long exerciseId) {
        dismiss();
        if (mListener != null) {
            mListener.onExerciseIdChosen(exerciseId);
        }
    }

    /**
     * Empty or null input switches to the empty state without refreshing. A header is added
     * whenever the exercise id differs from the previous log's, starting from -1, so exercise ids
     * 5, 5, 7, 5 give headers 5, 7, 5. All rows end up checked.
     */
    private void populateLogs(List<TrainingLog> logs) {
        if (CollectionUtils.isNullOrEmpty(logs)) {
            setEmptyState(true);
            return;
        }

        long lastExerciseId = -1;
        for (TrainingLog log : logs) {
            if (log.getExerciseId() != lastExerciseId) {
                addHeader(log.getExerciseId(), log.getExerciseName(), log.getWorkoutGroupColour());
                lastExerciseId = log.getExerciseId();
            }
            addLog(log);
        }

        refreshList();
        setAllChecked(true);
    }

    /**
     * Checks run in order. No exercise logs gives an error. No checked logs falls back to
     * addFromLastWorkout in single-exercise mode, or an error in section mode. Otherwise the
     * checked logs are saved.
     */
    private void onDoneClick() {
        if (getExerciseLogCount() <= 0) {
            ToastUtils.showMessage(getContext(), R.string.routine_section_exercise_count_error);
            return;
        }

        // 获取选中记录
        List<TrainingLog> logs = getCheckedLogs();
        if (CollectionUtils.isNullOrEmpty(logs)) {
            if (hasRoutineSectionExerciseId()) {
                addFromLastWorkout();
            } else {
                ToastUtils.showMessage(getContext(), R.string.routine_section_checked_error);
            }
            return;
        }

        // 保存选中的日志
        saveLogs(logs);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LogListener) {
            mListener = (LogListener) activity;
        }
    }

    /**
     * Loading happens only when no saved state is given, so a restored view does not rebuild its
     * logs; any earlier loader is cancelled before a new one for App.getCurrentDate() starts.
     */
    @Override
    protected void onRestoreViewState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }

        TaskUtils.cancelTask(mLogLoader);
        mLogLoader = new RoutineSectionLogLoader(
                requireContext(),
                App.getCurrentDate(),
                mRoutineSectionId,
                mRoutineSectionExerciseId,
                mLogLoaderCallback
        );

        mLogLoader.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys read as 0 through Bundle.getLong, which is how section mode leaves the
        // exercise id at 0.
        if (getArguments() != null) {
            mRoutineSectionId = getArguments().getLong(ARG_ROUTINE_SECTION_ID);
            mRoutineSectionExerciseId = getArguments().getLong(ARG_ROUTINE_SECTION_EXERCISE_ID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any loader still pending when the fragment is destroyed.
        TaskUtils.cancelTask(mLogLoader);
    }

    @Override
    protected int getEmptyMessageResId() {
        return R.string.routine_section_exercise_empty_message;
    }

    @Override
    protected int getDialogTitleResId() {
        return R.string.routine_log_select_dialog_title;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tertiary button runs onDoneClick to save the checked logs; the primary one, labelled
        // cancel, goes through handleBack.
        setTertiaryButton(R.string.routine_add_from_last_log, this::onAddClick);
        setPrimaryButton(R.string.cancel, this::onDismissClick);
    }
}
