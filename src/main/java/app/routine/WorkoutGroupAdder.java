/*
 * Places an exercise into a workout group for the current app date, then hands it to an
 * ExerciseSelectListener. addExerciseToRoutine opens RoutineSectionLogFragment for exercises that
 * copy or predefine sets; otherwise it goes to addToWorkoutGroup. addToWorkoutGroup skips grouping
 * when the exercise already has an entry for the date, reuses a matching group of that date, or
 * asks in a dialog whether to create one. The listener gets the exercise id and name when grouping
 * is settled, after a decline, or directly for ungrouped NONE exercises. It is not called after a
 * failed group creation or when the log dialog opens.
 */
package app.routine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import androidx.fragment.app.FragmentManager;

import app.db.WorkoutGroupDao;
import app.db.WorkoutGroupExerciseDao;
import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.IdNamePair;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.RoutineSectionExercise;
import com.github.talderia.galtavo.model.WorkoutGroup;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.Optional;

public class WorkoutGroupAdder {

    private final Context mContext; //上下文对象，用来资源获取

    private final FragmentManager mFragmentManager;

    /**
     * May be null; notifyExerciseAdded checks it before each call.
     */
    private final ExerciseSelectListener mListener;

    public WorkoutGroupAdder(Context context, FragmentManager fragmentManager,
                             ExerciseSelectListener listener) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mListener = listener;
    }

    /**
     * 创建新分组，并把原分组的动作加入新分组
     */
    private void createGroupAndAddExercises(WorkoutGroup group, long exerciseId,
                                            String exerciseName, DialogInterface dialog, int which) {
        OperationResult<WorkoutGroup> result = createWorkoutGroup(group);

        // On success each exercise listed in the source group is linked to the new group, with
        // save results ignored, and then the listener is told; on failure nothing is linked and no
        // callback runs.
        if (result.isSuccess()) {
            WorkoutGroup newGroup = result.getItem();
            for (IdNamePair pair : group.getExerciseIdNamePairs()) {
                addExerciseToGroup(pair.getId(), newGroup);
            }
            notifyExerciseAdded(exerciseId, exerciseName);//派发事件
        }
    }

    /**
     * Declining creates no group; the exercise is still passed on.
     */
    private void onDeclineGroup(long exerciseId, String exerciseName, DialogInterface dialog, int which) {
        notifyExerciseAdded(exerciseId, exerciseName);
    }

    private void notifyExerciseAdded(long exerciseId, String exerciseName) {
        if (mListener != null) {
            mListener.onExerciseChosen(exerciseId, exerciseName);
        }
    }

    /**
     * 显示创建分组弹出窗口
     * @param exerciseId
     * @param exerciseName
     * @param group
     */
    private void showCreateGroupDialog(long exerciseId, String exerciseName, WorkoutGroup group) {
        // The group name is formatted into the message string, which Html.fromHtml then renders as
        // styled text.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.workout_group_create_title)
                .setMessage(Html.fromHtml(mContext.getString(R.string.workout_group_create_message, group.getName())))
                .setPositiveButton(R.string.create, (dialog, which) -> createGroupAndAddExercises(group, exerciseId, exerciseName, dialog, which))
                .setNegativeButton(R.string.decline, (dialog, which) -> onDeclineGroup(exerciseId, exerciseName, dialog, which))
                .create()
                .show();
    }

    private void showLogSelectionDialog(RoutineSectionExercise exercise) {
        RoutineSectionLogFragment fragment = RoutineSectionLogFragment.newInstanceForExercise(exercise.getId());

        // Shown under a fixed tag through FragmentUtils; the fragment reports to its host
        // activity, not to this adder's listener.
        FragmentUtils.showDialogFragment(mFragmentManager, fragment, "abs_training_log_selection_dialog_fragment");
    }

    /**
     * 把动作加入当天对应的训练分组；当天没有对应分组时询问是否创建
     * @param exerciseId
     * @param exerciseName
     * @param workoutGroupId
     */
    public void addToWorkoutGroup(long exerciseId, String exerciseName, long workoutGroupId) {
        WorkoutGroupDao dao = new WorkoutGroupDao(mContext);
        WorkoutGroupExerciseDao workoutGroupExerciseDao = new WorkoutGroupExerciseDao(mContext);
        // 动作当天已在分组中
        if (workoutGroupExerciseDao.hasEntry(exerciseId, App.getCurrentDate())) {
            notifyExerciseAdded(exerciseId, exerciseName);
            return;
        }

        // The stored group supplies the name and colour used to look up a group with both on
        // App.getCurrentDate(). A match gets the exercise linked; otherwise the dialog offers to
        // create one like it for that date.
        WorkoutGroup reusedGroup = dao.findGroupById(workoutGroupId);
        Optional<WorkoutGroup> optional = dao.findMatching(reusedGroup.getName(), reusedGroup.getColour(), App.getCurrentDate());
        if (optional.isPresent()) {
            WorkoutGroup group = optional.get();
            addExerciseToGroup(exerciseId, group);
            notifyExerciseAdded(exerciseId, exerciseName);
        } else {
            showCreateGroupDialog(exerciseId, exerciseName, reusedGroup);
        }
    }

    /**
     * 添加分组与动作的关联
     * @param exerciseId
     * @param group
     * @return
     */
    private OperationResult<WorkoutGroupExercise> addExerciseToGroup(long exerciseId, WorkoutGroup group) {
        WorkoutGroupExerciseDao dao = new WorkoutGroupExerciseDao(mContext);

        // Links are dated App.getCurrentDate(), the same date hasEntry and findMatching check.
        WorkoutGroupExercise exercise = new WorkoutGroupExercise();
        exercise.setDate(App.getCurrentDate());
        exercise.setExerciseId(exerciseId);
        exercise.setWorkoutGroupId(group.getId());

        return dao.save(exercise);
    }

    /**
     * 按给定分组的字段创建当天的新分组
     * @param group
     * @return
     */
    private OperationResult<WorkoutGroup> createWorkoutGroup(WorkoutGroup group) {
        WorkoutGroupDao dao = new WorkoutGroupDao(mContext);

        // Copies name, colour and both auto flags from the source group, dated
        // App.getCurrentDate(); no exercises are copied here, and callers link them afterwards.
        WorkoutGroup newGroup = new WorkoutGroup();
        newGroup.setName(group.getName());
        newGroup.setColour(group.getColour());
        newGroup.setDate(App.getCurrentDate());
        newGroup.setAutoJumpEnabled(group.getAutoJumpEnabled());
        newGroup.setRestTimerAutoStartEnabled(group.getRestTimerAutoStartEnabled());

        // The new group is passed to updateGroup, and its result, holding the stored group, is
        // returned.
        return dao.updateGroup(newGroup);
    }

    /**
     * Only NONE, COPY_PREVIOUS_WORKOUT and PREDEFINED_SETS are handled; any other populate type
     * does nothing. NONE with a workout group id above 0 goes through grouping; without one it is
     * passed on directly.
     */
    public void addExerciseToRoutine(RoutineSectionExercise exercise) {
        switch (exercise.getPopulateSetsType()) {
            case NONE:
                if (exercise.getWorkoutGroupId() > 0) {
                    addToWorkoutGroup(exercise.getExerciseId(), exercise.getExerciseName(), exercise.getWorkoutGroupId());
                } else {
                    notifyExerciseAdded(exercise.getExerciseId(), exercise.getExerciseName());
                }
                break;
            case COPY_PREVIOUS_WORKOUT:
            case PREDEFINED_SETS:
                showLogSelectionDialog(exercise);
                break;
        }
    }
}
