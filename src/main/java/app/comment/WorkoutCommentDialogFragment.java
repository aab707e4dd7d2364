package app.comment;

import app.db.WorkoutCommentDao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.WorkoutComment;
import com.github.talderia.galtavo.model.event.WorkoutCommentEvent;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.ToastUtils;

import ui.EditableFragment;

/**
 * Edit dialog for the comment keyed by workout date. Toasts, events and o2 all go through
 * postWorkoutEvent.
 */
public class WorkoutCommentDialogFragment extends EditableFragment {

    private String workoutDate;
    private WorkoutComment workoutComment;

    private void showDeleteDialog() {
        new AlertDialog.Builder(y())
                .setTitle(R.string.comment_delete_dialog_title)
                .setMessage(R.string.comment_delete_dialog_message)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteWorkoutComment();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * This is reached only from the delete dialog, which onAdd opens only when canEdit holds, so
     * workoutComment is non-null here.
     */
    private void deleteWorkoutComment() {
        WorkoutCommentDao dao = new WorkoutCommentDao(y());
        if (dao.existsById(workoutComment.getId())) {
            postWorkoutEvent(workoutComment, WorkoutCommentEvent.Action.DELETE);
        }
    }

    /**
     * The date string is used both to load the comment in H0 and to stamp it on save.
     */
    public static WorkoutCommentDialogFragment newInstance(String before) {
        WorkoutCommentDialogFragment instance = new WorkoutCommentDialogFragment();
        Bundle args = new Bundle();
        args.putString("workout_date", before);
        instance.U1(args);
        return instance;
    }

    private void insertWorkoutComment(String input) {
        WorkoutCommentDao dao = new WorkoutCommentDao(y());
        WorkoutComment comment = new WorkoutComment();
        comment.setDate(workoutDate);
        comment.setComment(input);
        if (dao.save(comment).isSuccess()) {
            postWorkoutEvent(comment, WorkoutCommentEvent.Action.INSERT);
        }
    }

    private void postWorkoutEvent(WorkoutComment comment, WorkoutCommentEvent.Action action) {
        // Shared by every action: a toast chosen by action, then the event, then o2. Callers
        // invoke it only after their DAO call returns success or true.
        String successMessage = action == WorkoutCommentEvent.Action.DELETE
                ? h0(R.string.toast_success_comment_deleted)
                : h0(R.string.toast_success_comment_saved);
        ToastUtils.showToastMessage(y(), successMessage);

        WorkoutCommentEvent event = new WorkoutCommentEvent(comment, action);
        InstanceHolder.getInstance().post(event);

        o2();
    }

    private void updateWorkoutComment(String input) {
        WorkoutCommentDao dao = new WorkoutCommentDao(y());
        // The date is rewritten from the arguments, so the comment stays under the date this
        // dialog was opened for.
        workoutComment.setDate(workoutDate);
        workoutComment.setComment(input);
        if (dao.update3(workoutComment).isSuccess()) {
            postWorkoutEvent(workoutComment, WorkoutCommentEvent.Action.UPDATE);
        }
    }

    @Override
    public void H0(Bundle savedInstanceState) {
        super.H0(savedInstanceState);

        Bundle args = D();
        // Without arguments, workoutDate and workoutComment stay null. canEdit is then false, and
        // a save inserts with a null date.
        if (args != null) {
            workoutDate = args.getString("workout_date");
            WorkoutCommentDao dao = new WorkoutCommentDao(y());
            workoutComment = dao.getByDate(workoutDate).getValue();
        }
    }

    @Override
    protected void onAdd() {
        // The add action requests deletion, and only for a comment with a stored id.
        if (!canEdit()) {
            return;
        }

        showDeleteDialog();
    }

    @Override
    protected String getTitleText() {
        return h0(R.string.workout_comment_edit_dialog_title);
    }

    @Override
    protected String getValue() {
        return workoutComment != null ? workoutComment.getComment() : "";
    }

    @Override
    protected boolean canEdit() {
        return workoutComment != null && workoutComment.getId() > 0L;
    }

    @Override
    protected void onSave(String input) {
        // Null or empty input is rejected with a toast. An existing comment is left as it is.
        if (TextUtils.isEmpty(input)) {
            hideSwitcher();
            ToastUtils.showToast(y(), R.string.toast_empty_comment_not_saved);
        }
        else {
            if (canEdit()) {
                updateWorkoutComment(input);
            } else {
                insertWorkoutComment(input);
            }
        }
    }
}
