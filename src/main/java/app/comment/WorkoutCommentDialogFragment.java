/*
 * Edits the comment stored for one workout date. The date arrives through the fragment arguments,
 * and onCreate uses it to look up an existing WorkoutComment through WorkoutCommentDao. Whether
 * that lookup found a record with a positive id decides between update and insert on save, and
 * whether the delete confirmation can open. Empty input is rejected with a red flash and a toast,
 * and the dialog stays open.
 */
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
 * Edit dialog for the comment keyed by workout date. Toasts, events and dismiss() all go through
 * postWorkoutEvent.
 */
public class WorkoutCommentDialogFragment extends EditableFragment {

    /**
     * Stays null without arguments; in that case no lookup runs and workoutComment also stays
     * null.
     */
    private String workoutDate;
    private WorkoutComment workoutComment;

    /**
     * The positive button calls deleteWorkoutComment directly through an anonymous listener; the
     * cancel button has no listener.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(getActivity())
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
     * Reached only from onAdd after canEdit passed, so workoutComment is non-null here.
     */
    private void deleteWorkoutComment() {
        WorkoutCommentDao dao = new WorkoutCommentDao(getActivity());
        // Deletes by id; when this returns false, no toast, event or dismiss happens.
        if (dao.deleteById(workoutComment.getId())) {
            postWorkoutEvent(workoutComment, WorkoutCommentEvent.Action.DELETE);
        }
    }

    /**
     * The date string is used both to load the comment in onCreate and to stamp it on save.
     */
    public static WorkoutCommentDialogFragment newInstance(String before) {
        WorkoutCommentDialogFragment instance = new WorkoutCommentDialogFragment();
        Bundle args = new Bundle();
        args.putString("workout_date", before);
        instance.setArguments(args);
        return instance;
    }

    private void insertWorkoutComment(String input) {
        WorkoutCommentDao dao = new WorkoutCommentDao(getActivity());
        // Only the date and text are set on the new comment before it is saved.
        WorkoutComment comment = new WorkoutComment();
        comment.setDate(workoutDate);
        comment.setComment(input);
        if (dao.save(comment).isSuccess()) {
            postWorkoutEvent(comment, WorkoutCommentEvent.Action.INSERT);
        }
    }

    private void postWorkoutEvent(WorkoutComment comment, WorkoutCommentEvent.Action action) {
        // Shared by every action: a toast chosen by action, then the event, then dismiss(). Callers
        // invoke it only after their DAO call returns success or true.
        String successMessage = action == WorkoutCommentEvent.Action.DELETE
                ? getString(R.string.toast_success_comment_deleted)
                : getString(R.string.toast_success_comment_saved);
        ToastUtils.showToastMessage(getActivity(), successMessage);

        WorkoutCommentEvent event = new WorkoutCommentEvent(comment, action);
        InstanceHolder.getInstance().post(event);

        dismiss();
    }

    private void updateWorkoutComment(String input) {
        WorkoutCommentDao dao = new WorkoutCommentDao(getActivity());
        // Re-stamps the loaded comment with the argument date and new text in place, before it is
        // known whether the update succeeds.
        workoutComment.setDate(workoutDate);
        workoutComment.setComment(input);
        if (dao.updateComment(workoutComment).isSuccess()) {
            postWorkoutEvent(workoutComment, WorkoutCommentEvent.Action.UPDATE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            workoutDate = args.getString("workout_date");
            WorkoutCommentDao dao = new WorkoutCommentDao(getActivity());
            // orNull leaves workoutComment null when the date has no stored comment, which makes
            // onSave insert.
            workoutComment = dao.getByDate(workoutDate).orNull();
        }
    }

    @Override
    protected void onAdd() {
        // The add action opens the delete confirmation, and only for a stored comment.
        if (!canEdit()) {
            return;
        }

        showDeleteDialog();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.workout_comment_edit_dialog_title);
    }

    @Override
    protected String getValue() {
        return workoutComment != null ? workoutComment.getComment() : "";
    }

    @Override
    protected boolean canEdit() {
        // A positive id marks a stored comment; null or id 0 means save inserts a new one.
        return workoutComment != null && workoutComment.getId() > 0L;
    }

    @Override
    protected void onSave(String input) {
        // Null or empty input is not saved and dismiss is not called, so the user can edit and try
        // again.
        if (TextUtils.isEmpty(input)) {
            flashSpinnerRed();
            ToastUtils.showToast(getActivity(), R.string.toast_empty_comment_not_saved);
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
